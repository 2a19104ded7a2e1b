package com.mibetra.brave.ui.widget;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.mibetra.brave.ui.panel.Widget;

import engine.core.graphics.Graphics;

/**
 * An invisible selector of one entry out of count, laid over its whole parent: each STEP pixels of
 * a drag that starts on it (vertical when minHeight is MODE_VERTICAL, else horizontal) move the
 * selection to the next or previous entry, within 0..count-1. The screen shows the selected entry.
 */
public class ScrollList extends Widget implements EventHandler
{
	public static final int MODE_VERTICAL = 1;

	/** Drag distance that moves the selection by one entry. */
	static final int STEP = 60;

	/** The drag direction: MODE_VERTICAL, or anything else for horizontal. */
	public int minHeight;

	private int count, dragged;

	public ScrollList()
	{
		addListener(this);
	}

	/** Sets the number of entries and selects the first. */
	public void setCount(int count)
	{
		this.count = count;
		setSelectedIndex(Math.min(0, count - 1));
	}

	/** Makes the list cover its parent. */
	public void layout()
	{
		setBounds(new Rect2(0, 0, 0, 0));
		setLayoutMode(SIZE_FIXED);
		clearCache();
	}

	@Override
	public boolean onEvent(UiEvent event)
	{
		if(event.type != 2)
		{
			return false;
		}

		// a scroll carries the last point minus the new one: a drag down or right is negative, the next entry
		dragged -= minHeight == MODE_VERTICAL ? event.data.y : event.data.x;
		int index = Math.max(0, Math.min(getSelectedIndex() + dragged / STEP, count - 1));
		dragged %= STEP;
		setSelectedIndex(index);
		return true;
	}

	@Override
	public void drawDefault(Graphics g)
	{
	}

	@Override
	public void draw(Graphics g)
	{
	}
}
