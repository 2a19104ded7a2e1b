package com.mibetra.brave.ui.panel;

import com.galvoria.brave.handler.TextRenderer;
import com.mibetra.brave.base.geom.Rect2;
import engine.core.graphics.Graphics;
import engine.core.graphics.TextPaint;

/**
 * A line of text in a colour with an outline colour, drawn in the focus font: left-aligned unless
 * FLAG_CENTERED or ALIGN_RIGHT say otherwise, wrapped to the width with FLAG_WRAP or
 * FLAG_MULTILINE. Icon labels show a drawable instead (setImage / setIconName / setKey), which
 * Widget.render draws. Counters keep their value in the selected index and their upper bound in
 * the width hint.
 */
public class TextLabel extends Label
{
	protected int color = 0xffffff;

	protected int outlineColor;

	public TextLabel(String text)
	{
		super(text);
	}

	public TextLabel(String text, int color, int outlineColor)
	{
		this(text);
		this.color = color;
		this.outlineColor = outlineColor;
	}

	public final void setColor(int color)
	{
		this.color = color;
	}

	public void setTextColor(int color)
	{
		setColor(color);
	}

	public final void setFont(TextPaint font)
	{
		setFocusFont(font);
	}

	public final TextPaint getFont()
	{
		return getFocusFont();
	}

	/** The icon drawn before the text, by drawable name. */
	public final void setIconName(String name)
	{
		setImageSource(name);
	}

	public final void setImage(String name)
	{
		setIconName(name);
	}

	public final void setKey(String name)
	{
		setIconName(name);
	}

	public final void setLayout(Rect2 r)
	{
		setBounds(r);
	}

	public final void setValue(int value)
	{
		setSelectedIndex(value);
	}

	public final void setMaxValue(int max)
	{
		setWidthHint(max);
	}

	@Override
	public void draw(Graphics g)
	{
		if(text.length() == 0)
		{
			return;
		}

		g.setFont(fontFocus);

		if(hasFlag(FLAG_WRAP) || hasFlag(FLAG_MULTILINE))
		{
			new com.galvoria.text.Label(text, getWidth(), getHeight(), fontFocus).draw(g, getX(), getY(), color, outlineColor);
		}
		else if(hasFlag(FLAG_CENTERED))
		{
			TextRenderer.drawText(g, text, getX() + getWidth() / 2, getY() + getHeight() / 2, color, outlineColor, 3);
		}
		else if(hasFlag(ALIGN_RIGHT))
		{
			TextRenderer.drawText(g, text, getX() + getWidth(), getY() + getHeight() / 2, color, outlineColor, 10);
		}
		else
		{
			TextRenderer.drawText(g, text, getX(), getY() + getHeight() / 2, color, outlineColor, 6);
		}
	}
}
