/*
 * Sends a rob request for one escort target once the player confirms in its tip panel. The target
 * is held as an index into the owner's escortList.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.ButtonCallback;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.a.chat.EscortRecord;
import com.galvoria.brave.net.Packet;

import engine.core.platform.PlatformService;

final class RobConfirmListener implements ButtonCallback {
	final EscortPage owner;
	private final int slotIndex;

	RobConfirmListener(EscortPage owner, int slotIndex) {
		this.owner = owner;
		this.slotIndex = slotIndex;
	}

	@Override
	public final void onResult(int button) {
		// Only button 1 sends the request; any other button does nothing.
		if (button == 1) {
			PlatformService.getInstance().playSound(R.raw.equip, 0);

			Packet pk = new Packet((byte) 50, (byte) 21);
			try {
				// The index is resolved when the button is pressed; if the list has shrunk since
				// then, the lookup throws and no packet is sent.
				pk.writeInt(((EscortRecord) this.owner.escortList.get(this.slotIndex)).ownerId);
			} catch (Exception ex) {
				return;
			}
			AudioManager.send(pk);
			GameState.showLoading();
		}
	}
}
