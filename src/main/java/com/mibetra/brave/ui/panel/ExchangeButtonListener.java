/*
 * On a type 3 event, sends the dialog code label's current text to AudioManager.submitPresentCode,
 * then closes the screen owning the tapped widget.
 */
package com.mibetra.brave.ui.panel;

import com.galvoria.brave.handler.AudioManager;

final class ExchangeButtonListener
implements EventHandler {
	ExchangeButtonListener(PresentCodeDialog activity) {
		this.dialog = activity;
	}

	final PresentCodeDialog dialog;

	@Override
	public final boolean onEvent(UiEvent dd) {
		switch (dd.type) {
		case 3: {
			AudioManager.submitPresentCode(this.dialog.codeInputLabel.getText());
			dd.source.getRootContainer().getScreen().close();
		}
		}
		return false;
	}
}
