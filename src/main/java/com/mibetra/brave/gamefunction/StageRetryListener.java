/*
 * On a type 3 event, closes every popup in the root container, clears the stage popup and prize
 * avatar, and sets dropAnimIndex to -1.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class StageRetryListener implements EventHandler {

	final StageFunction owner;

	StageRetryListener(StageFunction function) {
		owner = function;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		boolean flag = false;
        if (event.type == 3) {
			engine.core.platform.PlatformService.getInstance().playSound(R.raw.click1, 0);
			event.source.getRootContainer().closeAll();
			owner.clearStagePopup();
			// Sets the same -1 as StageResetListener, so both buttons leave the stage in the same
			// state.
			owner.dropAnimIndex = -1;
			owner.clearPrizeAvatar();
			flag = true;
		}

        return flag;
	}

}
