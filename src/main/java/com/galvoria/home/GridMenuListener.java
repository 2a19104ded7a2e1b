package com.galvoria.home;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class GridMenuListener implements EventHandler
{
	final HomeMenu owner;

	GridMenuListener(HomeMenu homeMenu)
	{
		this.owner = homeMenu;
	}

	/**
	 * A drag (event 2, the distance moved in x) moves the bar's entries with the finger until event
	 * 32769 ends scrolling; updateItems then eases them back into range. Every event returns false.
	 */
	@Override
	public final boolean onEvent(UiEvent uiEvent)
	{
		switch (uiEvent.type)
		{
			case 2:
			{
				owner.scrolling = true;
				owner.menuItemsOffsetX -= uiEvent.data.x;
				break;
			}
			case 32769:
			{
				owner.scrolling = false;
				break;
			}
		}

		return false;
	}
}
