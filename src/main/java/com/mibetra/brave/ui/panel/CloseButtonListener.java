/*
 * Handles the pet sort panel's close button. A type 3 event plays a click and closes the panel
 * through PetSortPanel.closePanel, and types 32768 and 32769 switch the button between its
 * btn_close_1 and btn_close images.
 */
package com.mibetra.brave.ui.panel;

import engine.core.platform.PlatformService;
import bgn.gogohero.dk.R;

final class CloseButtonListener implements EventHandler {

	CloseButtonListener(final PetSortPanel panel,
			final Button button) {
		this.panel = panel;
		this.button = button;
	}

	final PetSortPanel panel;

	private final Button button;

	@Override
	public final boolean onEvent(final UiEvent event) {
		switch (event.type) {
		case 3: {
			PlatformService.getInstance().playSound(R.raw.click1, 0);
			
			PetSortPanel.closePanel();
			
			break;
		}

		case 32768: {
			this.button.setImageSource("btn_close_1");
			
			break;
		}

		case 32769: {
			this.button.setImageSource("btn_close");
			
			break;
		}
		}

		return false;
	}
}
