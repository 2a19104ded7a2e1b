package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.AudioManager;

/**
 * The reset button of the elite stage popup (shown when the level's fights are used up): asks the
 * server to reset the level (49/42 with its level key); the reply 49/43 re-enables the fight.
 */
final class ResetClickListener implements EventHandler {

	final StageFunction owner;
	private final int targetId;

	ResetClickListener(StageFunction function, int displayType, int targetId) {
		owner = function;
		this.targetId = targetId;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		if (event.type == 3) {
			engine.core.platform.PlatformService.getInstance().playSound(R.raw.click1, 0);
			owner.pendingFightId = targetId;
			AudioManager.sendRequest((byte) 49, (byte) 42, targetId);
			return true;
		}
		return false;
	}
}
