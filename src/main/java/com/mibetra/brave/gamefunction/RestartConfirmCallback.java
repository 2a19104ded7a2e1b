/*
 * Runs when the restart confirmation box closes. Only the OK button stores a stage id in the
 * owner's pendingFightId, sends request 49/42 with it and shows a notice.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.ButtonCallback;
import com.mibetra.brave.ui.MessageBox;
import com.galvoria.brave.handler.AudioManager;

final class RestartConfirmCallback implements ButtonCallback {

	final RestartLevelListener parent;

	RestartConfirmCallback(RestartLevelListener listener) {
		parent = listener;
	}

	@Override
	public final void onResult(int button) {
		if (button == MessageBox.BUTTON_OK) {
			// Packs the stage type into bits 16 and up, the stage id into bits 8 to 15, and 1 into
			// the low byte; for example, type 3 and id 5 give 0x00030501.
			parent.owner.pendingFightId = ((parent.owner.currentStage.typeId & 0xFFFF) << 16 | (parent.owner.selectedStage.id & 0xFF) << 8 | 1);
			AudioManager.sendRequest((byte)49, (byte)42, parent.owner.pendingFightId);
			MessageBox.showNotice("", AudioManager.getText(R.string.StageFunction_sysMsg, new String[0]));
		}
	}

}
