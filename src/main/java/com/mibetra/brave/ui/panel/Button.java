package com.mibetra.brave.ui.panel;

import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.handler.TextRenderer;
import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

/**
 * A push button: a skin image as background, an optional icon (the widget image) and a centred
 * caption. While pressed (a type 32768 event until the type 32769 release) it shows the pressed
 * skin: the skin a listener sets during the press (as several do on type 32768), else a darker
 * copy of the normal one. While greyed out (FLAG_NO_TOUCH) it shows a grey copy. A count badge can
 * sit on its top right corner.
 */
public class Button extends Widget
{
	/** The vertical bounce of a button calling for attention, by frame (Widget.bytes). */
	public static final byte[] bounceOffsets = bytes;

	protected GameImage skin, pressedSkin, disabledSkin;

	protected int textColor = 0xffffff;

	public boolean badgeShown;

	public int badgeCount;

	public Button(String name, String text)
	{
		super(name, text, DEFAULT_STYLE);

		addListener(new ButtonPressListener(this));
	}

	/** Loads the named skin; the pressed and grey skins follow from it. */
	public void setSkin(String name)
	{
		setSkin(GameImage.load(LoongActivity.instance, name));
	}

	final void setSkin(GameImage image)
	{
		if(hasFlag(FLAG_PRESSED))
		{
			pressedSkin = image;
			return;
		}

		skin = image;
		pressedSkin = null;
		disabledSkin = null;
	}

	public final GameImage getSkin()
	{
		return skin;
	}

	/** The skin shown now: grey while greyed out, darker while pressed. */
	public final GameImage getCurrentSkin()
	{
		if(skin == null)
		{
			return null;
		}

		if(!isShown())
		{
			if(disabledSkin == null)
			{
				disabledSkin = GameImage.createGray(skin);
			}

			return disabledSkin;
		}

		if(hasFlag(FLAG_PRESSED))
		{
			if(pressedSkin == null)
			{
				pressedSkin = GameImage.createDimmed(skin);
			}

			return pressedSkin;
		}

		return skin;
	}

	public void setTextColor(int color)
	{
		textColor = color;
	}

	public final void setColor(int color)
	{
		setTextColor(color);
	}

	/** Shows the drawable of that name as the button's image. */
	public final void setImage(String name)
	{
		setImageSource(name);
	}

	public final void setImageName(String name)
	{
		setImage(name);
	}

	public final void setLabel(String name)
	{
		setImage(name);
	}

	public final void setHandler(EventHandler handler)
	{
		addListener(handler);
	}

	public final Panel getRoot()
	{
		return getRootContainer();
	}

	/** Draws the current skin stretched over the bounds. */
	@Override
	public void drawBackground(Graphics g)
	{
		GameImage s = getCurrentSkin();

		if(s != null)
		{
			if(parent != null)
			{
				parent.applyClip(g, getRect());
			}
			else
			{
				g.setClip(getX(), getY(), getWidth(), getHeight());
			}

			g.drawScaled(s, getX(), getY(), getWidth(), getHeight(), 20);
		}
	}

	/** Draws the caption centred, in the focus font while pressed, then the badge if shown. */
	@Override
	public void draw(Graphics g)
	{
		if(text.length() > 0)
		{
			g.setFont(hasFlag(FLAG_PRESSED) ? fontFocus : fontNormal);
			TextRenderer.drawText(g, text, getX() + getWidth() / 2, getY() + getHeight() / 2, textColor, 0, 3);
		}

		if(badgeShown)
		{
			// A red disc with the count, centred on the top right corner.
			g.setClip(0, 0, 480, 800);
			g.setColor(0xe02020);
			g.fillRoundRect(getX() + getWidth() - 12, getY() - 8, 24, 24, 24, 24);
			g.setFont(fontNormal);
			TextRenderer.drawText(g, String.valueOf(badgeCount), getX() + getWidth(), getY() + 4, 0xffffff, 0, 3);
		}
	}
}
