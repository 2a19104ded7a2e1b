/*
 * Acts on a choice from a fate slot's menu. Button 0 asks for an upgrade of the item using the
 * owner's current role id, and button 1 unloads the item from its slot. Nothing happens while
 * another player's role is being viewed.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.ButtonCallback;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.item.Buff;

final class FateSlotMenuCallback implements ButtonCallback {

	final FateBagFunction owner;
	private final Buff item;
	private final int slotIndex;

	FateSlotMenuCallback(FateBagFunction owner, Buff item, int slotIndex) {
		this.owner = owner;
		this.item = item;
		this.slotIndex = slotIndex;
	}

	@Override
	public final void onResult(int button) {
		if (GameState.LocalPlayer.viewingOther) {
			return;
		}

		if (button == 0) {
			// Upgrade selected
			FateBagFunction.upgradeFate(item, slotIndex,
					owner.getCurrentRoleId());
		} else if (button == 1) {
			// Unload selected
			owner.unloadFate(item, slotIndex);
		}
	}
}
