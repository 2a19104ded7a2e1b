/*
 * On a type 3 event, tries to enter the selected stage. It checks the reset count, a full bag and
 * energy in that order, and shows a message for the first check that fails. When all pass, it
 * records the fight id, closes the popups and asks the owner to check fight power.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.mibetra.brave.ui.panel.Widget;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;

final class StageEnterListener implements EventHandler {

	final StageFunction owner;

	StageEnterListener(StageFunction function) {
		owner = function;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		boolean flag = false;
		if (event.type == 3) {
			engine.core.platform.PlatformService.getInstance().playSound(R.raw.click3, 0);
			// Any nonzero resetCount blocks entry, and the button is set to draw its disabled
			// image.
			if (owner.resetCount != 0) {
				MessageBox.showInfo("", AudioManager.getText(R.string.StageFunction_resetTimeOver, new String[0]));
				event.source.addFlag(Widget.FLAG_USE_DISABLED_IMAGE);
                event.source.setHidden(false);
				return flag;
			} else if (GameState.LocalPlayer.isBagFull()) {
				MessageBox.showBagFull();
				return flag;
			}
			// Example: with energy 4 and a stamina cost of 6, the low-energy message is shown and
			// nothing is recorded.
			if (GameState.LocalPlayer.energy < owner.selectedStage.staminaCost) {
				MessageBox.showLowEnergy();
                SceneHelper.getScene().refresh();
			} else {
				// Example: stage type 3 and stage id 5 give 0x00030501, which is 197889.
				int i = ((owner.currentStage.typeId & 0xFFFF) << 16 | (owner.selectedStage.id & 0xFF) << 8 | 1);
				owner.pendingFightId = i;
				// Stores the id and stage before the popups close, so later steps such as
				// ConfirmClickListener can read them.
				owner.clickedStage = owner.selectedStage;
				event.source.getRootContainer().closeAll();
                owner.clearStagePopup();
				owner.checkFightPower(i);
				flag = true;
			}
		}

        // true only when the fight check was started; every blocked path returns false.
        return flag;
	}

}
