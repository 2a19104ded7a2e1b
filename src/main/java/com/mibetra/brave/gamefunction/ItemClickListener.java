/*
 * Opens a context menu for a clicked row of the hunt item list on event type 8 or 9. The row index
 * comes from event.data.x and the menu position from its width and height fields. The menu entries
 * depend on the owner's needsRefresh flag and on the item's quality, and ItemMenuCallback receives
 * the choice.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.ClickablePanel;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.item.Buff;

import engine.core.platform.PlatformService;

/**
 * Handles clicks on items in the hunt item list.
 */
final class ItemClickListener implements EventHandler {

	final HuntFunction owner;

	ItemClickListener(HuntFunction owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		if (event.type == 9
				|| event.type == 8) {
			PlatformService.getInstance().playSound(R.raw.click2, 0);
			int index = event.data.x;
			// A click beyond the last item is consumed without opening a menu.
			if (index >= owner.belles.size()) {
				return true;
			}

			Buff belle = (Buff) owner.belles.get(index);
			String[] menuItems;

			// With needsRefresh unset, the menu gets no entries.
			if (!owner.needsRefresh) {
				menuItems = new String[0];
			} else if (belle.quality == 0) {
				String sale = AudioManager.getString(
						R.string.HuntFunction_sale,
						new String[0]);
				String saleTotal = AudioManager.getString(
						R.string.HuntFunction_saleTotal,
						new String[0]);
				menuItems = new String[]{sale, saleTotal};
			} else {
				String sale = AudioManager.getString(
						R.string.HuntFunction_sale,
						new String[0]);
				String receiveTotal = AudioManager.getString(
						R.string.HuntFunction_receiveTotal,
						new String[0]);
				menuItems = new String[]{AudioManager.getString(
						R.string.HuntFunction_receive,
						new String[0]), sale, receiveTotal};
			}

			ClickablePanel menu = new ClickablePanel("showFate", belle,
					-1, MessageBox.BTN_OK | MessageBox.BTN_CANCEL,
					null, menuItems, event.data.width, event.data.height, null);
			SceneHelper.getScene().show(menu);
			menu.setCallback(new ItemMenuCallback(this, belle));
		}
		return false;
	}
}
