/*
 * On event 3, opens a present-code dialog unless a widget named presentcodeinputer is already
 * shown; event 3 is reported handled either way, and other events return false.
 */
package com.galvoria.home;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.PresentCodeDialog;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.SceneHelper;

final class PresentCodeListener implements EventHandler
{
	final SettingButton owner;

	PresentCodeListener(SettingButton settingButton)
	{
		this.owner = settingButton;
	}

	@Override
	public final boolean onEvent(UiEvent event)
	{
		boolean handled = false;

		if (event.type == 3)
		{
			if (SceneHelper.getScene().findWidget("presentcodeinputer") == null)
			{
				SceneHelper.getScene().showWidget(new PresentCodeDialog());
			}

			handled = true;
		}

		return handled;
	}
}
