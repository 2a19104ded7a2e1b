/*
 * Answers the OK/Cancel box that ItemMenuCallback shows before selling a single item. OK plays a
 * click and sends requestSellBelle with the item's id, Cancel only plays the click, and any other
 * result does nothing.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.ButtonCallback;
import com.mibetra.brave.ui.MessageBox;
import com.galvoria.brave.item.Buff;

import engine.core.platform.PlatformService;

/**
 * Callback for confirming the sale of an item above the lowest quality.
 */
final class SellConfirmCallback implements ButtonCallback {

	final ItemMenuCallback owner;
	private final Buff item;

	SellConfirmCallback(ItemMenuCallback owner, Buff item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final void onResult(int result) {
		if (result == MessageBox.BTN_OK) {
			PlatformService.getInstance().playSound(R.raw.click3, 0);
			HuntFunction.requestSellBelle(item.id);
		} else if (result == MessageBox.BTN_CANCEL) {
			PlatformService.getInstance().playSound(R.raw.click3, 0);
		}
	}
}
