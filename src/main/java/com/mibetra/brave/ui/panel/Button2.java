package com.mibetra.brave.ui.panel;

import com.galvoria.brave.handler.TextRenderer;
import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.graphics.TextPaint;

/**
 * A text widget: its text drawn in the focus font, in the colour held in scrollX, with an outline;
 * FLAG_WRAP or FLAG_MULTILINE wraps it to the width, as a text holding '\n' is, FLAG_CENTERED
 * centres it. An icon can stand before it.
 */
public class Button2 extends Widget
{
	protected int outlineColor;

	protected GameImage icon;

	/** The argument is both the text and the name (screens look such labels up by it). */
	public Button2(String text)
	{
		super(text, text, DEFAULT_STYLE);
	}

	/** The byte argument is ignored. */
	public Button2(String text, byte unused)
	{
		this(text);
	}

	public void setTextColor(int color)
	{
		setScrollX(color);
	}

	public final void setColor(int color)
	{
		setTextColor(color);
	}

	public final void setOutlineColor(int color)
	{
		outlineColor = color;
	}

	public final void setFont(TextPaint font)
	{
		setFocusFont(font);
	}

	/** The icon drawn at the left, vertically centred, with the text after it. */
	public final void setIconImage(GameImage icon)
	{
		this.icon = icon;
	}

	@Override
	public void draw(Graphics g)
	{
		int x = getX();

		if(icon != null)
		{
			g.drawImage(icon, x, getY() + getHeight() / 2, 6);
			x += icon.getWidth() + 4;
		}

		if(text.length() == 0)
		{
			return;
		}

		g.setFont(fontFocus);

		if(hasFlag(FLAG_WRAP) || hasFlag(FLAG_MULTILINE) || text.indexOf('\n') >= 0)
		{
			new com.galvoria.text.Label(text, getWidth(), getHeight(), fontFocus).draw(g, x, getY(), scrollX, outlineColor);
		}
		else if(hasFlag(FLAG_CENTERED))
		{
			TextRenderer.drawText(g, text, x + (getX() + getWidth() - x) / 2, getY() + getHeight() / 2, scrollX, outlineColor, 3);
		}
		else
		{
			TextRenderer.drawText(g, text, x, getY() + getHeight() / 2, scrollX, outlineColor, 6);
		}
	}
}
