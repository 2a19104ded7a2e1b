/*
 * Ends grid scrolling on event 32769 from the top bar and ignores every other event, returning
 * false in all cases.
 */
package com.galvoria.home;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class TopMenuListener implements EventHandler
{
	final HomeMenu owner;

	TopMenuListener(HomeMenu homeMenu)
	{
		owner = homeMenu;
	}

	@Override
	public final boolean onEvent(UiEvent e)
	{
		switch (e.type)
		{
			case 32769:
			{
				owner.scrolling = false;
			}
		}

		return false;
	}
}
