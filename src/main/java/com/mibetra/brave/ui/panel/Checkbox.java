package com.mibetra.brave.ui.panel;

import engine.core.graphics.Graphics;

/**
 * A check box loaded from a UI file: a tap toggles its checked state (FLAG_CHECKED), shown as the
 * check mark or the empty box at the left of its bounds, followed by its text.
 */
public class Checkbox extends Widget implements EventHandler
{
	public Checkbox()
	{
		addListener(this);
	}

	@Override
	public boolean onEvent(UiEvent event)
	{
		if(event.type == 3)
		{
			setChecked(!isChecked());
		}

		return false;
	}

	@Override
	public void drawDefault(Graphics g)
	{
	}

	@Override
	public void draw(Graphics g)
	{
		int y = getY() + getHeight() / 2;

		g.drawImage(isChecked() ? Images.checkMarkImage : Images.checkBoxImage, getX(), y, 6);
		g.drawString(text, getX() + Images.checkBoxImage.getWidth() + 5, y, 6, 0xffffff, 0, fontNormal.size);
	}
}
