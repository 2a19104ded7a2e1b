/*
 * On a type 3 event, plays a sound, calls the popup window's onClose and then removes the window
 * from the current scene.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class DialogDismissListener implements EventHandler {

	final StageFunction owner;
	private final PopUpWindow dialog;

	DialogDismissListener(StageFunction function, PopUpWindow popupwindow) {
		owner = function;
		dialog = popupwindow;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		if (event.type == 3) {
			engine.core.platform.PlatformService.getInstance().playSound(R.raw.click3, 0);
			dialog.onClose();
            // The window is removed only after onClose has returned.
            com.galvoria.brave.handler.SceneHelper.getScene().removeWindow(dialog);
        }
        // Returns true for every event type, not just type 3, so the event never passes on.
        return true;
	}

}
