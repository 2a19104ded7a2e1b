/*
 * On a type 3 event, closes the screen that owns the event's source widget, here the gift code
 * dialog's close button.
 */
package com.mibetra.brave.ui.panel;

final class CloseDialogListener
implements EventHandler {
	CloseDialogListener(PresentCodeDialog activity) {
		this.dialog = activity;
	}

	final PresentCodeDialog dialog;

	@Override
	public final boolean onEvent(UiEvent dd) {
		switch (dd.type) {
		case 3: {
			dd.source.getRootContainer().getScreen().close();
		}

		}
		return false;
	}
}
