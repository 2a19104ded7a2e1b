/*
 * Opens the team list from the fate bag panel. Events 32768 and 32769 swap teamButton between
 * role_list_btnp and role_list_btn. Type 3 shows a new modal teamContainer screen holding a
 * PetSortPanel, which is given the fate bag panel's name. Every event returns false.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.PetSortPanel;
import com.mibetra.brave.ui.panel.UiEvent;
import com.mibetra.brave.ui.panel.Widget;
import com.galvoria.brave.handler.SceneHelper;

import engine.core.platform.PlatformService;

/**
 * Team select button in FateBagFunction.
 */
final class TeamButtonListener implements EventHandler {

	final FateBagFunction owner;

	TeamButtonListener(FateBagFunction owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		switch (event.type) {
			case 32768:
				owner.teamButton.setImageName("role_list_btnp");
				break;
			case 32769:
				owner.teamButton.setImageName("role_list_btn");
				break;
			case 3: {
				PlatformService.getInstance().playSound(R.raw.click1, 0);
				PanelScreen teamPanel = new PanelScreen(
						"teamContainer",
						new PetSortPanel(owner.panel.getName()),
						"");
				teamPanel.setStyle(Widget.DEFAULT_STYLE);
				teamPanel.setModal(true);
				SceneHelper.getScene().show(teamPanel);
				break;
			}
		}
		return false;
	}
}
