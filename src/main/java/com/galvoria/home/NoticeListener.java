package com.galvoria.home;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;

final class NoticeListener implements EventHandler
{
	final SettingButton owner;

	NoticeListener(SettingButton settingButton)
	{
		this.owner = settingButton;
	}

	@Override
	public final boolean onEvent(UiEvent event)
	{
		boolean handled = false;

		// Only event type 3 is handled. Other events return false.
		if (event.type == 3)
		{
			// Opens the notice widget only when notices exist and it is not already shown.
			// When no notices exist the no-notice message box appears.
			if (GameState.notices.size() > 0)
			{
				if (SceneHelper.getScene().findWidget("dailyNoticeWidget") == null)
				{
					SceneHelper.getScene().showWidget(GameState.createNoticeWidget());
				}
				handled = true;
			}
			else 
			{
				MessageBox messageBox = new MessageBox("nonotice", AudioManager.getString(R.string.nonotice, new String[0]), 
						true, MessageBox.BTN_OK, null);
				messageBox.centerOnScreen();
				SceneHelper.getScene().showWidget(messageBox);
				handled = true;
			}
		}

		return handled;
	}
}
