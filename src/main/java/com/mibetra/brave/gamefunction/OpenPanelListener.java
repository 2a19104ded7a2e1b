/*
 * Opens the fate bag from the hunt screen. Events 32768 and 32769 swap btnBag between
 * buttonImages[5] and buttonImages[4]. Type 3 builds a new FateBagFunction and shows its panel in
 * the current scene, so each click creates a fresh FateBagFunction.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.SceneHelper;

import engine.core.platform.PlatformService;

/**
 * Opens the Fate Bag panel.
 */
final class OpenPanelListener implements EventHandler {

	final HuntFunction owner;

	OpenPanelListener(HuntFunction owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		switch (event.type) {
			case 32768:
				owner.btnBag.setImage(owner.buttonImages[5]);
				break;
			case 32769:
				owner.btnBag.setImage(owner.buttonImages[4]);
				break;
			case 3: {
				PlatformService.getInstance().playSound(R.raw.click1, 0);
				FateBagFunction fateFunc = new FateBagFunction();
				PanelScreen fatePanel = fateFunc.panel;
				SceneHelper.getScene().show(fatePanel);
				break;
			}
		}
		return false;
	}
}
