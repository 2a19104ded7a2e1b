/*
 * Moves the fate bag's role selection forward, then refreshes the info and the slots.
 * selectedIndex runs from -1, the main role, to petIds.length - 1 and wraps from the last pet back
 * to -1. With 2 pets it cycles -1, 0, 1, -1, and with none it stays at -1.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

import engine.core.platform.PlatformService;

/**
 * Next role selector arrow.
 */
final class NextSlotArrowListener implements EventHandler {

	final FateBagFunction owner;

	NextSlotArrowListener(FateBagFunction owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		switch (event.type) {
			case 32768:
				owner.nextButton.setImageName("arrow_2");
				break;
			case 32769:
				owner.nextButton.setImageName("arrow_2");
				break;
			case 3:
				PlatformService.getInstance().playSound(R.raw.click2, 0);
				if (owner.selectedIndex >= owner.petIds.length - 1) {
					owner.selectedIndex = -1;
				} else {
					owner.selectedIndex++;
				}
				owner.refreshInfo();
				owner.refreshSlots();
				break;
		}
		return false;
	}
}
