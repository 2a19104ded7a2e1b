/*
 * Turns a hunt item menu choice into a request. Results are 1-based positions in the menu
 * ItemClickListener built. For quality 0 items, 1 sells this item and 2 sells everything;
 * otherwise 1 stores the item, 2 asks for confirmation before selling it, and 3 stores everything.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.ButtonCallback;
import com.mibetra.brave.ui.MessageBox;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.item.Buff;

import engine.core.platform.PlatformService;

/**
 * Callback for the item context menu selection.
 */
final class ItemMenuCallback implements ButtonCallback {

	final ItemClickListener owner;
	private final Buff item;

	ItemMenuCallback(ItemClickListener owner, Buff item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onResult(int result) {
		if (result == 1) {
			if (item.quality == 0) {
				PlatformService.getInstance().playSound(R.raw.dropcoin, 0);
				HuntFunction.requestSellBelle(item.id);
			} else {
				PlatformService.getInstance().playSound(R.raw.equip, 0);
				HuntFunction.requestStoreBelle(item.id);
			}
		} else if (result == 2) {
			PlatformService.getInstance().playSound(R.raw.dropcoin, 0);
			if (item.quality == 0) {
				// Sell all
				HuntFunction.requestSellAll();
			} else {
				PlatformService.getInstance().playSound(R.raw.dropcoin, 0);
				String confirmText = AudioManager.getString(
						R.string.sell_conform, new String[0]);
				// Selling an item above quality 0 goes through a second OK/Cancel box, and
				// SellConfirmCallback sends the sale only on OK.
				MessageBox mb = new MessageBox("sell_conform",
						confirmText, true,
						MessageBox.BTN_OK | MessageBox.BTN_CANCEL,
						null);
				mb.center();
				mb.setCallback(new SellConfirmCallback(this, item));
				SceneHelper.getScene().show(mb);
			}
		} else if (result == 3) {
			// Receive all
			PlatformService.getInstance().playSound(R.raw.equip, 0);
			// owner.owner is the HuntFunction behind the ItemClickListener that opened this menu.
			HuntFunction.requestStoreAll(owner.owner);
		}
	}
}
