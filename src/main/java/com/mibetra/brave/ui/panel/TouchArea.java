package com.mibetra.brave.ui.panel;

import engine.core.graphics.Graphics;

/**
 * The last step of a SequenceWidget: an area whose look is drawn by a painter. When the sequence
 * reaches it, its listeners get the start event (5) and its painter draws from then on.
 */
public class TouchArea extends RootPopUp
{
    private final TextBlock painter;

    public TouchArea(TextBlock painter)
    {
        this.painter = painter;
    }

    @Override
    public void draw(Graphics g)
    {
        painter.draw(g);
    }
}
