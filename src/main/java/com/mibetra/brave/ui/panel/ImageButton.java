/*
 * A check box that draws a box image and, while FLAG_CHECKED_IMAGE is set, a mark over it.
 * ImageButtonListener flips that flag on type 3 events, and isClickable reports it.
 */
package com.mibetra.brave.ui.panel;

import engine.core.graphics.Graphics;
import com.mibetra.brave.base.geom.Rect2;

public final class ImageButton extends Widget
{
	public ImageButton(String name)
	{
		super(name, "", DEFAULT_STYLE);

		addListener(new ImageButtonListener(this));
	}

	public ImageButton(String name, byte unused)
	{
		this(name);
	}

	@Override
	public final void draw(Graphics g)
	{
		g.drawImageAt(Images.checkBoxImage, getX(), getY());

		if(hasFlag(FLAG_CHECKED_IMAGE))
		{
			g.drawImage(Images.checkMarkImage, getX(), getY() + getHeight() - 5, 36);
		}
	}

	@Override
	public final boolean isClickable()
	{
		return hasFlag(FLAG_CHECKED_IMAGE);
	}

	@Override
	public final void setBounds(Rect2 r)
	{
		// Size always comes from the two images, and the Rect2 passed in is changed in place.
		r.width = Images.checkMarkImage.getWidth();
		r.height = Images.checkBoxImage.getHeight();

		super.setBounds(r);
	}
}
