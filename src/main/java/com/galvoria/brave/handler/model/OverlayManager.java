package com.galvoria.brave.handler.model;

import com.galvoria.home.FormQueue;
import com.mibetra.brave.ui.panel.Widget;

import engine.core.graphics.Graphics;

import java.util.Vector;

/**
 * What lies between the game function and the UI each frame: the overlay widgets, painted over
 * the function and under the windows, and the form queue, which opens its next form once the
 * one before is closed. GameView calls update once a frame and paint once a drawn frame.
 */
public final class OverlayManager
{
    public static final Vector overlays = new Vector();

    public static void update()
    {
        for (int i = 0; i < overlays.size(); i++)
        {
            ((Widget) overlays.elementAt(i)).update();
        }
        FormQueue.update();
    }

    public static void paint(Graphics g)
    {
        for (int i = 0; i < overlays.size(); i++)
        {
            ((Widget) overlays.elementAt(i)).draw(g);
        }
    }
}
