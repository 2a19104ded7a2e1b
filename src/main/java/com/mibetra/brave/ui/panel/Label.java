package com.mibetra.brave.ui.panel;

import com.galvoria.brave.handler.TextRenderer;
import engine.core.graphics.Graphics;

/**
 * A plain caption: its text drawn centred in its bounds, in one colour.
 */
public class Label extends Widget
{
	protected int textColor = 0xffffff;

	public Label(String text)
	{
		super("", text, DEFAULT_STYLE);
	}

	public void setTextColor(int color)
	{
		textColor = color;
	}

	@Override
	public void draw(Graphics g)
	{
		g.setFont(fontNormal);
		TextRenderer.drawText(g, text, getX() + getWidth() / 2, getY() + getHeight() / 2, textColor, 0, 3);
	}
}
