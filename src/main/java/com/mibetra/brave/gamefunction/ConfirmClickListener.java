/*
 * On a type 3 event, plays a click sound, closes the top layer and sends a fight request. The
 * request uses the id already stored in the owner's pendingFightId.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class ConfirmClickListener implements EventHandler {

	final StageFunction owner;

	ConfirmClickListener(StageFunction function) {
		owner = function;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		if (event.type == 3) {
			engine.core.platform.PlatformService.getInstance().playSound(R.raw.click1, 0);
            event.source.getRootContainer().getTopLayer().close();
			// Sends pendingFightId as it was last set, for example by the stage enter or restart
			// flow.
			owner.sendFightRequest(owner.pendingFightId);
			return true;
		}
		return false;
	}

}
