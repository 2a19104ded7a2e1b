/*
 * Closes the collect-reward pop-up. When an event of type 3 arrives, it plays a click sound,
 * disposes the pop-up and then removes it from the UI manager. It returns true for every event,
 * whatever its type.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.uimanager.UiManager;

import engine.core.platform.PlatformService;

final class CollectPopUpListener implements EventHandler {
	final EscortPage owner;
	private final PopUpWindow popup;

	CollectPopUpListener(EscortPage owner, PopUpWindow popup) {
		this.owner = owner;
		this.popup = popup;
	}

	@Override
	public final boolean onEvent(UiEvent e) {
		if (e.type == 3) {
			PlatformService.getInstance().playSound(R.raw.click3, 0);
			this.popup.dispose();
			UiManager.getInstance().removeWindow(this.popup);
		}
		return true;
	}
}
