package com.mibetra.brave.ui.panel;

import com.galvoria.brave.LoongActivity;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

/**
 * A progress bar: value out of max, drawn as the bar image over the background image, the bar cut
 * to the filled share (a coloured fill when there are no images). The value is kept within 0..max.
 * animateTo, and every change of an animated bar, moves the shown value step by step (step units a
 * frame) instead of jumping. With segments the fill grows in whole segments; with showText the bar
 * writes "value/max" (or the percentage when showValue is off) in its middle.
 */
public class Tabs extends Widget
{
	public GameImage barImage;

	private GameImage backgroundImage;

	/** Changes move the shown value gradually. */
	public boolean animated;

	/** Graphics anchor of the images in the bounds (20: top left, 3: centred). */
	public int mode = 20;

	/** Number of equal segments the fill snaps to; 0 for a smooth fill. */
	public int segments;

	public boolean showText, showValue = true;

	/** Units the shown value moves per frame while animating. */
	public int step = 2;

	private int max = 100, value, target;

	public Tabs()
	{
	}

	public Tabs(String backgroundImage, String barImage)
	{
		this.backgroundImage = GameImage.load(LoongActivity.instance, backgroundImage);
		this.barImage = GameImage.load(LoongActivity.instance, barImage);
	}

	/** Sets the range and the value within it, at once. */
	public void setRange(int max, int value)
	{
		this.max = max;
		this.value = target = clamp(value);
	}

	/** Sets the value as a percentage. */
	public void setPercent(int percent)
	{
		max = 100;
		target = clamp(percent);

		if(!animated)
		{
			value = target;
		}
	}

	public void setProgress(int percent)
	{
		setPercent(percent);
	}

	/** Moves the shown value to v, step units a frame. */
	public void animateTo(int v)
	{
		target = clamp(v);
	}

	/** Empties the bar at once. */
	public void reset()
	{
		value = target = 0;
	}

	private int clamp(int v)
	{
		return Math.max(0, Math.min(v, max));
	}

	/** The filled share in percent. */
	int percent()
	{
		return max <= 0 ? 0 : value * 100 / max;
	}

	@Override
	public void drawDefault(Graphics g)
	{
	}

	@Override
	public void draw(Graphics g)
	{
		if(value != target)
		{
			value = value < target ? Math.min(target, value + step) : Math.max(target, value - step);
		}

		int width = barImage != null ? barImage.getWidth() : getWidth();
		int fill = max <= 0 ? 0 : width * value / max;

		if(segments > 0)
		{
			fill = fill * segments / width * width / segments;
		}

		if(barImage == null)
		{
			g.setColor(0x202020);
			g.fillRect(getX(), getY(), getWidth(), getHeight());
			g.setColor(0x3cc83c);
			g.fillRect(getX(), getY(), fill, getHeight());
		}
		else
		{
			int x = anchorX(barImage), y = anchorY(barImage);

			if(backgroundImage != null)
			{
				g.drawImage(backgroundImage, anchorX(backgroundImage), anchorY(backgroundImage), 20);
			}

			if(fill > 0)
			{
				g.drawRegion(barImage, 0, fill, barImage.getHeight(), 0, x, y, 20);
			}
		}

		if(showText)
		{
			String text = showValue ? value + "/" + max : percent() + "%";
			g.drawString(text, getX() + getWidth() / 2, getY() + getHeight() / 2, 3, 0xffffff, 0, fontDisabled.size);
		}
	}

	private int anchorX(GameImage image)
	{
		return (mode & 1) != 0 ? getX() + (getWidth() - image.getWidth()) / 2 : getX();
	}

	private int anchorY(GameImage image)
	{
		return (mode & 2) != 0 ? getY() + (getHeight() - image.getHeight()) / 2 : getY();
	}
}
