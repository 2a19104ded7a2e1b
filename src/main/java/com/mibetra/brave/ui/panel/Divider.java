package com.mibetra.brave.ui.panel;

import engine.core.graphics.Graphics;

/**
 * A divider line: the title divider image stretched across its bounds' width, on their middle.
 */
public class Divider extends Widget
{
    public Divider()
    {
        super("", "", FLAG_ENABLED);
    }

    @Override
    public void draw(Graphics g)
    {
        // Anchor 6: left edge, vertical centre.
        g.drawScaled(Images.titleDivider, getX(), getY() + getHeight() / 2, getWidth(), Images.titleDivider.getHeight(), 6);
    }
}
