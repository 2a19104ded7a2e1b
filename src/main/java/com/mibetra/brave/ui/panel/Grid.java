package com.mibetra.brave.ui.panel;

import com.galvoria.brave.graphics.BitmapFont;

import engine.core.graphics.Graphics;

/**
 * Cells of an ItemList laid out left to right in rows of square cells, as many columns as fit the
 * width. A vertical drag scrolls the rows within the bounds (unless scrolling is off); a tap on the
 * cell of entry i selects it and tells the listeners with event 9 (Placement: index, 0, tap x, tap
 * y), or event 8 when entry i was already selected. Cells past the entries (up to the adapter's
 * capacity) are drawn empty and ignore taps.
 */
public class Grid extends Widget implements EventHandler
{
	/** The layout mode of a grid that keeps its own bounds (Widget.SIZE_AUTO). */
	public static final int MODE_ITEMS = 0;

	/** Side of a cell: six cells fill the 440 px hunt grid. */
	static final int CELL = 73;

	protected ItemList adapter;

	protected boolean scrollable = true;

	/** How far the rows are scrolled up, 0 to maxScroll(). */
	protected int scrollY;

	public Grid()
	{
		addListener(this);
	}

	public Grid(ItemList adapter)
	{
		this();
		setAdapter(adapter);
	}

	public void setAdapter(ItemList adapter)
	{
		this.adapter = adapter;
		scrollY = 0;
		setSelectedIndex(adapter.getSelectedIndex());
	}

	public void setScrollable(boolean scrollable)
	{
		this.scrollable = scrollable;
	}

	/** Back to the top with nothing selected. */
	public void reset()
	{
		scrollY = 0;
		setSelectedIndex(-1);
	}

	/** Re-reads the adapter after its entries changed: keeps the scroll and selection in range. */
	@Override
	public void update()
	{
		if(adapter == null)
		{
			return;
		}

		scrollY = Math.min(scrollY, maxScroll());

		if(getSelectedIndex() >= adapter.count())
		{
			setSelectedIndex(-1);
		}
	}

	int columns()
	{
		return Math.max(1, getWidth() / CELL);
	}

	int cellWidth()
	{
		return CELL;
	}

	int cellHeight()
	{
		return CELL;
	}

	final int maxScroll()
	{
		int rows = (adapter.cells() + columns() - 1) / columns();

		return Math.max(0, rows * cellHeight() - getHeight());
	}

	/** The entry under the screen point, or -1 when it is outside the entries. */
	final int indexAt(int x, int y)
	{
		int dx = x - getX(), dy = y - getY();

		if(adapter == null || dx < 0 || dy < 0 || dx >= getWidth() || dy >= getHeight() || dx / cellWidth() >= columns())
		{
			return -1;
		}

		int index = (dy + scrollY) / cellHeight() * columns() + dx / cellWidth();

		return index < adapter.count() ? index : -1;
	}

	/** Drags scroll, taps select. */
	@Override
	public boolean onEvent(UiEvent event)
	{
		if(event.type == 2 && scrollable && adapter != null)
		{
			scrollY = Math.max(0, Math.min(scrollY + event.data.y, maxScroll()));
			return true;
		}

		if(event.type == 3)
		{
			int index = indexAt(event.data.x, event.data.y);

			if(index >= 0)
			{
				int type = index == getSelectedIndex() ? 8 : 9;
				setSelectedIndex(index);
				dispatchEvent(type, new Placement(index, 0, event.data.x, event.data.y));
			}

			return true;
		}

		return false;
	}

	@Override
	public void draw(Graphics g)
	{
		if(adapter == null)
		{
			return;
		}

		int columns = columns(), w = cellWidth(), h = cellHeight();

		for(int i = 0, n = adapter.cells(); i < n; i++)
		{
			int x = getX() + i % columns * w;
			int y = getY() + i / columns * h - scrollY;

			if(y + h > getY() && y < getY() + getHeight())
			{
				drawCell(g, i, x, y, w, h);
			}
		}
	}

	/** A slot with the entry's icon, caption, corner texts and stack size; a frame when selected. */
	void drawCell(Graphics g, int i, int x, int y, int w, int h)
	{
		g.drawScaled(Images.itemSlot, x + 1, y + 1, w - 2, h - 2, 20);

		if(i < adapter.count())
		{
			int size = fontDisabled.size;
			BitmapFont icon = adapter.getIcon(i);

			if(icon != null)
			{
				icon.drawFrame(g, 0, x + (w - icon.getFrameWidth(0)) / 2, y + (h - icon.getFrameHeight(0)) / 2);
			}

			if(adapter.caption(i) != null)
			{
				g.drawString(adapter.caption(i), x + w / 2, y + h - 2, 33, adapter.captionColor(i), 0, size);
			}

			if(adapter.subText(i) != null)
			{
				g.drawString(adapter.subText(i), x + 3, y + 3, 20, adapter.subColor(i), 0, size);
			}

			if(adapter.detailText(i) != null)
			{
				g.drawString(adapter.detailText(i), x + w - 3, y + 3, 24, adapter.detailColor(i), 0, size);
			}

			if(adapter.getQuantity(i) > 1)
			{
				g.drawString("x" + adapter.getQuantity(i), x + w - 3, y + h * 3 / 4, 40, 0xffffff, 0, size);
			}
		}

		if(i == getSelectedIndex())
		{
			g.setColor(0xf7b11c);
			g.drawRect(x + 1, y + 1, w - 3, h - 3);
		}
	}
}
