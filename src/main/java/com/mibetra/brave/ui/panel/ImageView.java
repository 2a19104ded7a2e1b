package com.mibetra.brave.ui.panel;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

/**
 * Shows one image centred in its bounds (Widget.render draws it). A screen can hang two numbers on
 * it for its listener: the tag, read back as the width hint, and the data, read back as the
 * z-index (the morale choice stores an item's id and its gain so).
 */
public class ImageView extends Widget
{
	public ImageView(GameImage image)
	{
		super("", "", DEFAULT_STYLE);
		setImage(image);
	}

	public final void setTag(int tag)
	{
		setWidthHint(tag);
	}

	public final void setData(int data)
	{
		setZIndex(data);
	}

	@Override
	public void draw(Graphics g)
	{
	}
}
