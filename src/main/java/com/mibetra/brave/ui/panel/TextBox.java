package com.mibetra.brave.ui.panel;

import engine.core.graphics.Graphics;

/**
 * A block of text broken into lines to fit its width, drawn in white from its top left corner.
 */
public class TextBox extends Widget
{
    private com.galvoria.text.Label lines;

    private String laidOut;

    private int laidOutWidth;

    public TextBox(String text)
    {
        super("", text, FLAG_ENABLED);
    }

    @Override
    public void draw(Graphics g)
    {
        if(lines == null || !text.equals(laidOut) || getWidth() != laidOutWidth)
        {
            laidOut = text;
            laidOutWidth = getWidth();
            lines = new com.galvoria.text.Label(text, laidOutWidth, getHeight(), fontNormal);
        }
        lines.draw(g, getX(), getY(), 0xffffff);
    }
}
