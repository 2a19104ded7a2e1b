package com.mibetra.brave.ui.panel;

import com.mibetra.brave.base.geom.Rect2;
import engine.core.graphics.Graphics;

/**
 * An invisible named hot spot over an area of a screen that a game function draws itself: events
 * fired at it reach its listeners and complete the guide step that points at its name.
 */
public class UiWidget extends Widget
{
	public UiWidget(String name, Rect2 area)
	{
		super(name, "", DEFAULT_STYLE);
		setBounds(area);
	}

	public final void fireEvent(int type, Placement data)
	{
		dispatchEvent(type, data);
	}

	public final void dispatchEvent(int type, UiEvent event)
	{
		dispatchEvent(type, event.data);
	}

	/** Forgets the cached position and size, after the area moved. */
	public final void invalidate()
	{
		clearCache();
	}

	@Override
	public void draw(Graphics g)
	{
	}
}
