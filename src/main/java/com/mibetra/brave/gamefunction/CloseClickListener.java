/*
 * On a type 3 event, plays a click sound, cancels the owner's pending fight and closes the top
 * layer of the clicked widget's root container.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class CloseClickListener implements EventHandler {

	final StageFunction owner;

	CloseClickListener(StageFunction function) {
		owner = function;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		if (event.type == 3) {
			engine.core.platform.PlatformService.getInstance().playSound(R.raw.click1, 0);
			// The pending fight is cancelled before the layer closes.
			owner.cancelFightPending();
            event.source.getRootContainer().getTopLayer().close();
			return true;
		}
		return false;
	}

}
