/*
 * Close button of the activity panel. Event type 3 plays a click, switches to function 1 and
 * reports the event handled. The image-swap events and any other type return false, so they keep
 * propagating.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

import engine.core.platform.PlatformService;

/**
 * Close button for ActivityFunction panel.
 */
final class CloseFunctionListener implements EventHandler {

	final ActivityFunction owner;
	private final Button panel;

	CloseFunctionListener(ActivityFunction owner, Button panel) {
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		boolean handled = true;
		if (event.type == 3) {
			PlatformService.getInstance().playSound(R.raw.click1, 0);
			GameFunction.switchToFunction(1);
		} else {
			if (event.type == 32768) {
				panel.setImageName("btn_close_1");
			} else if (event.type == 32769) {
				panel.setImageName("btn_close");
			}
			handled = false;
		}
		return handled;
	}
}
