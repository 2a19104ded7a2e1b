/*
 * On a type 3 event, shows the dialog for the source widget's name at the point where the event
 * happened. It consumes only that event type.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.panel.Dialog;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class PositionClickListener implements EventHandler {

	final StageFunction owner;
	private final Dialog dialog;

	PositionClickListener(StageFunction function, Dialog d) {
		owner = function;
		dialog = d;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		if (event.type == 3) {
			// Passes the event's x and y so the dialog opens where the event occurred.
			dialog.showAt(event.source.getName(), event.point.x, event.point.y);
			return true;
		} else {
			return false;
		}
	}

}
