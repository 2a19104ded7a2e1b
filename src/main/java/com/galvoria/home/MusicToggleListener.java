/*
 * Handles a settings row's event 3 by flipping the platform's music flag and reporting the event
 * handled; every other event returns false.
 */
package com.galvoria.home;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class MusicToggleListener implements EventHandler
{
	final SettingButton owner;

	MusicToggleListener(SettingButton settingButton)
	{
		this.owner = settingButton;
	}

	@Override
	public final boolean onEvent(UiEvent event)
	{
		boolean handled = false;

		if (event.type == 3)
		{
			engine.core.platform.PlatformService platformService = engine.core.platform.PlatformService.getInstance();
			platformService.setMusicEnabled(!engine.core.platform.PlatformService.getInstance().mediaEnabled);

			// Only a MenuItem handed in the placement gets its value updated. The toggle happens regardless.
			if (event.data.tag instanceof MenuItem)
			{
				MenuItem item = (MenuItem) event.data.tag;
				
				// Rereads mediaEnabled after the setter, so the row shows what the platform now
				// reports: 1 for on and 0 for off, the index into the row's two options.
				item.value = engine.core.platform.PlatformService.getInstance().mediaEnabled ? 1 : 0;
			}

			handled = true;
		}

		return handled;
	}
}
