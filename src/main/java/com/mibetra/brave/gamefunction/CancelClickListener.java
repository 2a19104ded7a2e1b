/*
 * Closes the dialog it was built with when a type 3 event arrives, and consumes only that event
 * type.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.panel.Dialog;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class CancelClickListener implements EventHandler {

	final StageFunction owner;
	private final Dialog dialog;

	CancelClickListener(StageFunction function, Dialog d) {
		owner = function;
		dialog = d;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		// Any other event type returns false, so it is left for other handlers.
		if (event.type == 3) {
			dialog.dismiss();
			return true;
		} else {
			return false;
		}
	}

}
