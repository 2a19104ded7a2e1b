/*
 * Moves the fate bag's role selection back, then refreshes the info and the slots. From -1, the
 * main role, it wraps to the last pet at petIds.length - 1. With 2 pets it cycles -1, 1, 0, -1,
 * and with no pets it stays at -1.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

import engine.core.platform.PlatformService;

/**
 * Previous role selector arrow.
 */
final class PrevSlotArrowListener implements EventHandler {

	final FateBagFunction owner;

	PrevSlotArrowListener(FateBagFunction owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		switch (event.type) {
			case 32768:
				owner.prevButton.setImageName("arrow_2");
				break;
			case 32769:
				owner.prevButton.setImageName("arrow_2");
				break;
			case 3:
				PlatformService.getInstance().playSound(R.raw.click2, 0);
				if (owner.selectedIndex < 0) {
					owner.selectedIndex = owner.petIds.length - 1;
				} else {
					owner.selectedIndex--;
				}
				owner.refreshInfo();
				owner.refreshSlots();
				break;
		}
		return false;
	}
}
