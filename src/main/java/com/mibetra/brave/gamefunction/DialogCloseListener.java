/*
 * On a type 3 event, plays a sound, lets the popup window run its close logic and then removes the
 * window from the scene.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class DialogCloseListener implements EventHandler {

	final StageFunction owner;
	private final PopUpWindow dialog;

	DialogCloseListener(StageFunction function, PopUpWindow popupwindow) {
		owner = function;
		dialog = popupwindow;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		if (event.type == 3) {
			engine.core.platform.PlatformService.getInstance().playSound(R.raw.click3, 0);
			// onClose runs while the window is still attached; only after that is it removed.
			dialog.onClose();
            com.galvoria.brave.handler.SceneHelper.getScene().removeWindow(dialog);
        }
        // Returns true for every event type, so no handler after this one receives any event.
        return true;
	}

}
