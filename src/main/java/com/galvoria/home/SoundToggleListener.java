package com.galvoria.home;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class SoundToggleListener implements EventHandler
{
	final SettingButton owner;

	SoundToggleListener(SettingButton settingButton)
	{
		this.owner = settingButton;
	}

	@Override
	public final boolean onEvent(UiEvent event)
	{
		boolean handled = false;

		if (event.type == 3)
		{
			// Same as music: toggle, then reread for the item value. Only a MenuItem in the placement is
			// updated.
			engine.core.platform.PlatformService.getInstance().setSoundEnabled(!engine.core.platform.PlatformService.getInstance().soundEnabled);

			if (event.data.tag instanceof MenuItem)
			{
				MenuItem item = (MenuItem) event.data.tag;
				
				item.value = engine.core.platform.PlatformService.getInstance().soundEnabled ? 1 : 0;
			}

			handled = true;
		}

		return handled;
	}
}
