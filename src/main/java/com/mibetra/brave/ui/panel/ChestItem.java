package com.mibetra.brave.ui.panel;

import com.galvoria.brave.handler.TextRenderer;
import com.mibetra.brave.ui.TipView;
import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

/**
 * An item slot: the item's icon centred in the slot (Widget.render draws it), its count in the
 * lower right corner when above one and its caption under it; it also carries the item's detail
 * and description for the screen that shows them. The selected index holds the item's kind or id.
 */
public class ChestItem extends Widget
{
	public int count;

	/** The item's detail, as Avatar.getDetail gives it. */
	public Object detail;

	public TipView description;

	/** The caption drawn under the icon. */
	public TipView label;

	public ChestItem(GameImage icon)
	{
		super("", "", DEFAULT_STYLE);
		setImage(icon);
	}

	public final void setDetail(Object detail)
	{
		this.detail = detail;
	}

	@Override
	public void draw(Graphics g)
	{
		if(count > 1)
		{
			g.setFont(fontNormal);
			TextRenderer.drawText(g, String.valueOf(count), getX() + getWidth() - 2, getY() + getHeight() - 2, 0xffffff, 0, 40);
		}

		if(label != null)
		{
			g.setClip(0, 0, 480, 800);
			label.paint(g, getX() + (getWidth() - label.getWidth()) / 2, getY() + getHeight());
		}
	}
}
