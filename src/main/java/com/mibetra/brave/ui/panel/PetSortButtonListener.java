/*
 * Handles taps on PetSortPanel's sort buttons. On type 3 it matches the button name petsortN to a
 * sort index. If that index differs from the current one, it saves it under team_sort_type,
 * re-sorts and rebuilds the cards.
 */
package com.mibetra.brave.ui.panel;

import engine.core.platform.PlatformService;
import bgn.gogohero.dk.R;
import com.galvoria.brave.handler.ConfigStore;

final class PetSortButtonListener implements EventHandler {

	PetSortButtonListener(final PetSortPanel panel,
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
			
			for (int i = 0; i < this.panel.petSortButtons.length; ++i) {
				if (("petsort" + i).equals(this.button.getName())) {
					if (this.panel.sortType != i) {
						this.panel.sortType = i;
						ConfigStore.putInt("team_sort_type",
								panel.sortType);
						
						panel.sortPets();
						panel.refreshPetCards();
					}
					
					// Runs even when the index is unchanged, because a 32769 event reset this
					// button to the plain image and this call restores the highlight.
					this.panel.refreshSortButtons();
					break;
				}
			}
			
			break;
		}

		case 32768: {
			this.button.setImageSource("btn_petsort_p");
			
			break;
		}

		case 32769: {
			this.button.setImageSource("btn_petsort");
			
			break;
		}
		}

		return false;
	}
}
