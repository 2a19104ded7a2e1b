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
	 * Event 32769 ends scrolling. Every event returns false.
	 */
	@Override
	public final boolean onEvent(UiEvent uiEvent)
	{
		switch (uiEvent.type)
		{
			case 32769:
			{
				owner.scrolling = false;
				break;
			}
		}

		return false;
	}
}
