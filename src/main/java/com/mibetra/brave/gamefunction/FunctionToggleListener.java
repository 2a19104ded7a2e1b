/*
 * Swaps the toggle button art between xuanxiuxiao and xuanxiu for events 32768 and 32769. On type
 * 3 it reads the function id from GameFunction.getCurrentFunction. Closing also nulls the static
 * FateBagFunction.instance, the same two steps CloseButtonListener takes.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

import engine.core.platform.PlatformService;

/**
 * Closes the fate bag panel when function 7 is already active,
 * otherwise switches to function 7.
 */
final class FunctionToggleListener implements EventHandler {

	final FateBagFunction owner;

	FunctionToggleListener(FateBagFunction owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		switch (event.type) {
			case 32768:
				owner.toggleButton.setImageName("xuanxiuxiao");
				break;
			case 32769:
				owner.toggleButton.setImageName("xuanxiu");
				break;
			case 3:
				PlatformService.getInstance().playSound(R.raw.click1, 0);
				if (GameFunction.getCurrentFunction().getFunctionId() == 7) {
					owner.panel.close();
					FateBagFunction.instance = null;
				} else {
					GameFunction.switchToFunction(7);
				}
				break;
		}
		return false;
	}
}
