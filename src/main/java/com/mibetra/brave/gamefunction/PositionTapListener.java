/*
 * Shows the dialog for the source widget's name at the event's point on a type 3 event. Other
 * event types return false.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.panel.Dialog;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class PositionTapListener implements EventHandler {

	final StageFunction owner;
	private final Dialog dialog;

	PositionTapListener(StageFunction function, Dialog dialog) {
		owner = function;
		this.dialog = dialog;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		if (event.type == 3) {
			// The coordinates come straight from the event, and the widget is identified by its
			// name.
			dialog.showAt(event.source.getName(), event.point.x, event.point.y);
			return true;
		} else {
			return false;
		}
	}

}
