/*
 * Handles type 5 events on a chest by restarting the owner's drop animation from index 0 and
 * playing the chest-open sound.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class ChestOpenListener implements EventHandler {

	final StageFunction owner;

	ChestOpenListener(StageFunction function) {
		owner = function;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		if (event.type == 5) {
			owner.dropAnimIndex = 0;
			engine.core.platform.PlatformService.getInstance().playSound(R.raw.chestopen, 0);
		}
        // Returns false even after handling, so other handlers still receive the event.
        return false;
	}

}
