/*
 * Dismisses the dialog it was built with on a type 3 event and consumes only that event type.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.panel.Dialog;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class CloseDialogClickListener implements EventHandler {

	final StageFunction owner;
	private final Dialog dialog;

	CloseDialogClickListener(StageFunction function, Dialog d) {
		owner = function;
		dialog = d;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		if (event.type == 3) {
			dialog.dismiss();
			return true;
		} else {
			return false;
		}
	}

}
