package com.mibetra.brave.ui.panel;

/**
 * A panel whose children (equal-sized slot panels) doLayout lays out in rows, as many to a row as
 * fit the width; a vertical drag that starts on it scrolls the rows within its bounds.
 */
public class ExtendedList extends Panel implements EventHandler
{
	/** How far the rows are scrolled up. */
	private int scrollY;

	private int contentHeight;

	public ExtendedList()
	{
		addListener(this);
	}

	/** Places the children row by row from the top left, each cell the size of the first child. */
	public void doLayout()
	{
		if(children.isEmpty())
		{
			return;
		}

		Widget first = (Widget) children.elementAt(0);
		int w = first.getBounds().width, h = first.getBounds().height;
		int columns = Math.max(1, getWidth() / w);

		for(int i = 0; i < children.size(); i++)
		{
			Widget child = (Widget) children.elementAt(i);
			child.getBounds().x = i % columns * w;
			child.getBounds().y = i / columns * h - scrollY;
		}

		contentHeight = (children.size() + columns - 1) / columns * h;
		clearCache();
	}

	@Override
	public boolean onEvent(UiEvent event)
	{
		if(event.type != 2)
		{
			return false;
		}

		scrollY = Math.max(0, Math.min(scrollY + event.data.y, contentHeight - getHeight()));
		doLayout();
		return true;
	}
}
