package com.mibetra.brave.ui.panel;

import engine.core.graphics.Graphics;

/**
 * An image (drawn by render from its image source) with its text, such as a count, centred on it.
 */
public class Picture extends Widget
{
    public Picture(String text)
    {
        super("", text, FLAG_ENABLED);
    }

    @Override
    public void draw(Graphics g)
    {
        g.drawString(text, getX() + getWidth() / 2, getY() + getHeight() / 2, 3, 0xffffff, 0x000000, fontNormal.size);
    }
}
