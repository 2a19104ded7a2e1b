package com.mibetra.brave.ui.panel;

import engine.core.graphics.Graphics;

/**
 * A scroll track loaded from a UI file: a thin bar down the middle of its bounds.
 */
public class ScrollBar extends Widget
{
	@Override
	public void drawDefault(Graphics g)
	{
	}

	@Override
	public void draw(Graphics g)
	{
		g.setColor(0x808080);
		g.fillRect(getX() + getWidth() / 2 - 2, getY(), 4, getHeight());
	}
}
