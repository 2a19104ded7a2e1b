package com.mibetra.brave.ui.panel;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

/**
 * Shows the normal image and swaps to the pressed one through its listener. setImage sets dirty,
 * so render draws the image and draw adds nothing.
 */
public final class ImageFrame extends Widget
{
	/** A frame with no pressed image. */
	public ImageFrame(GameImage normal)
	{
		this(normal, null);
	}

	public ImageFrame(GameImage normal, GameImage pressed)
	{
		normalImage = normal;
		pressedImage = pressed;

		setImage(normalImage);

		addListener(new ImageFrameListener(this));
	}

	@Override
	public final void draw(Graphics g)
	{
	}

	@Override
	public final void drawOverlay(Graphics g)
	{
		super.drawOverlay(g);

		g.setColor(0xffffff);
		g.drawRoundRect(getX(), getY(), getWidth() - 1, getHeight() - 1, 4, 4);
	}

	/**
	 * The names that the morale and sweep buttons use: the tag, read back as the width hint (the
	 * value handed on), and the data, read back as the z-index (the gain), as ImageView's; the state.
	 */
	public final void setTag(int tag)
	{
		setWidthHint(tag);
	}

	public final void setData(int data)
	{
		setZIndex(data);
	}

	public final void setValue(int value)
	{
		setSelectedIndex(value);
	}

	public GameImage normalImage;

	public GameImage pressedImage;
}
