/*
 * Settings button that rebuilds its four menu rows on every open, so the music and sound rows
 * start from the platform's current flags, then shows the message center panel.
 */
package com.galvoria.home;

import com.mibetra.brave.ui.panel.MessageCenterPanel;

import java.util.ArrayList;
import java.util.List;

public final class SettingButton extends FunctionEntry
{
	public List items = new ArrayList();

	public SettingButton()
	{
		super("idSetting", "home_btn_setting", "home_btn_setting");
	}

	@Override
	public final void openFunction()
	{
		items.clear();

		items.add(new MenuItem("\u516c\u544a", 0, new String[] { "\u67e5\u770b" }, new NoticeListener(this)));
		// A toggle row's value is 1 when its flag is on, which selects the second option; its
		// listener rewrites value after each toggle.
		items.add(new MenuItem("\u97f3\u4e50", engine.core.platform.PlatformService.getInstance().mediaEnabled ? 1 : 0, new String[] { "\u5173", "\u5f00" }, new MusicToggleListener(this)));
		items.add(new MenuItem("\u97f3\u6548", engine.core.platform.PlatformService.getInstance().soundEnabled ? 1 : 0, new String[] { "\u5173", "\u5f00" }, new SoundToggleListener(this)));
		items.add(new MenuItem("\u8f93\u5165\u6fc0\u6d3b\u7801", 0, new String[] { "\u8f93\u5165" }, new PresentCodeListener(this)));

		MessageCenterPanel.show(5);
	}
}
