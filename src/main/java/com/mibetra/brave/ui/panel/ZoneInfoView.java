package com.mibetra.brave.ui.panel;

import engine.core.graphics.Graphics;

/**
 * The banner of a battle zone event: a dark strip across the middle of the screen with the zone's
 * code in large letters and its name below.
 */
public class ZoneInfoView
{
    String code = "";

    String name = "";

    public void setData(int type, String code, String name, int value, int kind)
    {
        this.code = code;
        this.name = name;
    }

    public void draw(Graphics g)
    {
        int alpha = g.getAlpha();
        g.setAlpha(160);
        g.setColor(0x000000);
        g.fillRect(0, 340, 480, 120);
        g.setAlpha(alpha);
        g.drawString(code, 240, 380, 3, 0xffcc00, 0x000000, 40);
        g.drawString(name, 240, 430, 3, 0xffffff, 0x000000, g.getFont().size);
    }
}
