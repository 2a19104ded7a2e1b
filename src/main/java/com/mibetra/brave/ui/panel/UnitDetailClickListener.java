/*
 * On event type 3 it plays the click sound, clears the owning detail panel's disabled flag, and
 * disables the screen's "compDetail" widget. Type 3 then falls through to the default, so every
 * event returns false.
 */
package com.mibetra.brave.ui.panel;

import bgn.gogohero.dk.R;
import engine.core.platform.PlatformService;

final class UnitDetailClickListener implements EventHandler {
	final UnitProDetailPanel owner;

	UnitDetailClickListener(UnitProDetailPanel owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		switch(event.type) {
		case 3:
			PlatformService.getInstance().playSound(R.raw.click1, 0);
			this.owner.setDisabled(false);
			this.owner.getRootContainer().getScreen().findByName("compDetail").setDisabled(true);
		default:
			return false;
		}
	}
}
