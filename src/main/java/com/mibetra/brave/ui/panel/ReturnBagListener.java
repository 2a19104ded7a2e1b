/*
 * Handles events for the button that UnitProDetailPanel places at GameFunction.helpRect_LB. Event
 * type 3 plays the click sound and opens help entry 9, and types 32768 and 32769 switch the button
 * label between Images.labelHide and Images.labelShow.
 */
package com.mibetra.brave.ui.panel;

import bgn.gogohero.dk.R;
import engine.core.platform.PlatformService;
import com.mibetra.brave.ui.HelpScreen;

final class ReturnBagListener implements EventHandler {
	final UnitProDetailPanel owner;
	private final Button bag;

	ReturnBagListener(final UnitProDetailPanel owner, final Button bag) {
		this.owner = owner;
        this.bag = bag;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		switch(event.type) {
            case 3:
                PlatformService.getInstance().playSound(R.raw.click1, 0);
                HelpScreen.loadHelp((byte) 9);
                break;

            case 32768:
                this.bag.setText(Images.labelHide);
                break;

		    case 32769:
		        this.bag.setText(Images.labelShow);
		        break;

			default:
				break;
		}
		// Every event type, handled or not, ends with a false result.
		return false;
	}
}
