package com.mibetra.brave.ui.panel;

import engine.core.graphics.Graphics;

/**
 * An empty tooltip box: the tooltip frame drawn over its bounds.
 */
public class TipPanel extends Widget
{
    public TipPanel()
    {
        super("", "", FLAG_ENABLED);
    }

    @Override
    public void draw(Graphics g)
    {
        g.drawFrame(Images.tooltipFrame, getX(), getY(), getWidth(), getHeight());
    }
}
