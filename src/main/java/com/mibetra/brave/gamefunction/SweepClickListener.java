/*
 * Handles the sweep button while the stage popup is open. It warns and stops if the bag is full,
 * if the source has no selection, or if the sweep count is not positive. Otherwise it sends
 * request 49/89 with the stage id, the challenge flag and the count, then closes the popup.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.TextLabel;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.net.Packet;

final class SweepClickListener implements EventHandler {

	final StageFunction owner;

	SweepClickListener(StageFunction function) {
		owner = function;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		// Starts as true and is never changed, so the branches that return it all return true.
		boolean flag = true;
		if (event.type == 3 && owner.stagePopUi != null) {
			if (GameState.LocalPlayer.isBagFull()) {
				MessageBox dlg = new MessageBox("bagfullwarning", AudioManager.getText(R.string.sweep_bagfull, new String[0]), true, MessageBox.BUTTON_OK, null);
				dlg.prepare();
				SceneHelper.getScene().showDialog(dlg);
			} else {
				// A source selected index of 0 or less shows the "sweepwarning" box and falls
				// through to return false.
				if (event.source.getSelectedIndex() > 0) {
					TextLabel timeLabel = (TextLabel) owner.stagePopUi.findByName("StagePop_SweepCount");
					if (timeLabel != null) {
						// The count label keeps the chosen number of sweeps as its selected index,
						// as set by the increase and decrease buttons.
						int time = timeLabel.getSelectedIndex();
						if (time > 0) {
							GameState.beginRequest();
							try {
								// Uses the same packing as stage entry; for example, type 3 and id
								// 5 give 0x00030501.
								int level = ((owner.currentStage.typeId & 0xFFFF) << 16 | (owner.selectedStage.id & 0xFF) << 8 | 1);
								Packet packet = new Packet((byte) 49, (byte) 89);
								packet.writeInt(level);
								// The request carries three ints in order: the stage id,
								// challengeFlag and the sweep count.
								packet.writeInt(owner.challengeFlag);
								packet.writeInt(time);
								AudioManager.send(packet);
							} catch (Exception e) {
								e.printStackTrace();
							}
							event.source.getRootContainer().closeAll();
							owner.clearStagePopup();
							owner.dropAnimIndex = -1;
							owner.clearPrizeAvatar();
							return flag;
						}
						// Reached when the count is 0 or less; the "staminawarning" box is shown
						// and the popup stays open.
						MessageBox dlg = new MessageBox("staminawarning", AudioManager.getText(R.string.MessageDialog_msg, new String[0]), true, MessageBox.BUTTON_OK, null);
						dlg.prepare();
						SceneHelper.getScene().showDialog(dlg);
					}
					return flag;
				}
				MessageBox dlg = new MessageBox("sweepwarning", AudioManager.getText(R.string.sweep_without_collection, new String[0]), true, MessageBox.BUTTON_OK, null);
				dlg.prepare();
				SceneHelper.getScene().showDialog(dlg);
			}
		}
        // Also reached for other event types, a null popup and the bag-full branch.
        return false;
	}
}
