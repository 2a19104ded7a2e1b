/*
 * Close button of the fate bag panel: events 32768 and 32769 swap its art between btn_close_1 and
 * btn_close. Event type 3 closes the panel and clears the static FateBagFunction.instance.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

/**
 * Close button for FateBagFunction panel.
 */
final class CloseButtonListener implements EventHandler {

	final FateBagFunction owner;

	CloseButtonListener(FateBagFunction owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		switch (event.type) {
			case 32768:
				owner.closeButton.setImageName("btn_close_1");
				break;
			case 32769:
				owner.closeButton.setImageName("btn_close");
				break;
			case 3:
				owner.panel.close();
				FateBagFunction.instance = null;
				break;
		}
		return false;
	}
}
