package com.mibetra.brave.ui.panel;

import engine.core.graphics.Graphics;

/**
 * A one-line title: its text in white with a black outline, centred in its bounds.
 */
public class Caption extends Widget
{
    public Caption(String text)
    {
        super("", text, FLAG_ENABLED);
    }

    @Override
    public void draw(Graphics g)
    {
        g.drawString(text, getX() + getWidth() / 2, getY() + getHeight() / 2, 3, 0xffffff, 0x000000, fontNormal.size);
    }
}
