/*
 * Swaps the hunt screen's close button between its pressed and normal images for events 32768 and
 * 32769. On event type 3 it plays a click and switches to function 1, but only while the owner's
 * huntState is 0.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

import engine.core.platform.PlatformService;

/**
 * Back button in HuntFunction.
 */
final class BackButtonListener implements EventHandler {

	final HuntFunction owner;
	private final Button panel;

	BackButtonListener(HuntFunction owner, Button panel) {
		this.owner = owner;
		this.panel = panel;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		switch (event.type) {
			case 32768:
				panel.setImage(owner.closePressedImage);
				break;
			case 32769:
				panel.setImage(owner.closeImage);
				break;
			case 3:
				// Any nonzero huntState blocks leaving: 1 set by a ball draw or 3 set by
				// auto-pray.
				if (owner.huntState != 0) {
					break;
				}
				PlatformService.getInstance().playSound(R.raw.click1, 0);
				HuntFunction.switchToFunction(1);
				break;
		}
		return false;
	}
}
