/*
 * On a type 3 event, plays a click sound, closes all popups in the root container, clears the
 * stage popup, sets dropAnimIndex to -1 and clears the prize avatar.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class StageResetListener implements EventHandler {

	final StageFunction owner;

	StageResetListener(StageFunction stagefunction) {
		owner = stagefunction;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		boolean flag = false;
        if (event.type == 3) {
			engine.core.platform.PlatformService.getInstance().playSound(R.raw.click1, 0);
			event.source.getRootContainer().closeAll();
			owner.clearStagePopup();
			// -1 stops the drop animation, which ChestOpenListener restarts by setting 0.
			owner.dropAnimIndex = -1;
			owner.clearPrizeAvatar();
			flag = true;
		}

        return flag;
	}

}
