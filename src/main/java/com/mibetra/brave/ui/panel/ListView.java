package com.mibetra.brave.ui.panel;

import com.galvoria.brave.graphics.BitmapFont;

import engine.core.graphics.Graphics;

/**
 * A Grid of one column: each entry of the ItemList is a full-width row, scrolled and tapped as the
 * grid's cells are.
 */
public class ListView extends Grid
{
	/** Height of a row, as ListPanel's smallest row. */
	static final int ROW = 60;

	@Override
	int columns()
	{
		return 1;
	}

	@Override
	int cellWidth()
	{
		return getWidth();
	}

	@Override
	int cellHeight()
	{
		return ROW;
	}

	/** A framed row: icon on the left, caption over the sub text, detail text on the right. */
	@Override
	void drawCell(Graphics g, int i, int x, int y, int w, int h)
	{
		g.drawFrame(Images.defaultFrame, x, y + 1, w, h - 2);

		if(i == getSelectedIndex())
		{
			g.setColor(0xf7b11c);
			g.drawRect(x, y + 1, w - 1, h - 3);
		}

		if(i < adapter.count())
		{
			int size = fontDisabled.size, left = x + 10;
			BitmapFont icon = adapter.getIcon(i);

			if(icon != null)
			{
				icon.drawFrame(g, 0, left, y + (h - icon.getFrameHeight(0)) / 2);
				left += icon.getFrameWidth(0) + 10;
			}

			if(adapter.caption(i) != null)
			{
				g.drawString(adapter.caption(i), left, y + h / 2, 36, adapter.captionColor(i), 0, fontNormal.size);
			}

			if(adapter.subText(i) != null)
			{
				g.drawString(adapter.subText(i), left, y + h / 2 + 2, 20, adapter.subColor(i), 0, size);
			}

			if(adapter.detailText(i) != null)
			{
				g.drawString(adapter.detailText(i), x + w - 10, y + h / 2, 10, adapter.detailColor(i), 0, size);
			}
		}
	}
}
