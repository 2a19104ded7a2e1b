/*
 * On a type 3 event, decides whether the player may restart the stage. It first finds the key that
 * limits restarts and shows a rank notice when the player's rank is below it. Otherwise it shows
 * an info box, and a confirm callback is attached only when resetCount is not -1.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.ItemContainer;
import com.galvoria.brave.handler.ItemEntry;

final class RestartLevelListener implements EventHandler {

	final StageFunction owner;

	RestartLevelListener(StageFunction function) {
		owner = function;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		boolean flag = false;
		if (event.type == 3) {
			flag = true;
			// Reads container 9; its largest key bounds the search below.
			ItemContainer packItems = GameState.getContainer(9);
			int maxEnergy = packItems.getMaxKey();
			// Keeps the largest key when the loop never runs, for example when getMaxKey is 0.
			int maxKey = maxEnergy;
			// first key with a non-empty entry, or the last key when none is found
			for (int i = 1; i <= maxEnergy; i++) {
				maxKey = i;
				ItemEntry floring = packItems.findAtOrBefore(i);
				// Example: with keys 1 and 2 empty and key 3 holding base 0 and extra 2, the loop
				// stops with maxKey 3.
				if (floring != null && (floring.base + floring.extra) > 0) {
					break;
				}
			}


			// Example: with maxKey 3 and player rank 2, the rank notice for 3 is shown and no
			// restart box opens.
			if (GameState.LocalPlayer.rank < maxKey) {
				Images.showRankNotice(maxKey);
			} else {
				// A resetCount of -1 means an info box with no callback, so the restart cannot be
				// confirmed.
				if (owner.resetCount == -1) {
					MessageBox.showInfo("", AudioManager.getText(R.string.StageFunction_resetTimeOver, new String[0]));
				} else {
					// The message shows the current resetCount, and RestartConfirmCallback acts
					// only if the player presses OK.
					MessageBox.showInfo("", AudioManager.getText(R.string.StageFunction_restartLevel, new String[]{String.valueOf(owner.resetCount)})).setCallback(new RestartConfirmCallback(this));
				}
			}
		}
        return flag;
	}

}
