/*
 * On a type 3 event, points InputActivity at the dialog's code label, with two prompt strings and
 * the value 12, then launches it.
 */
package com.mibetra.brave.ui.panel;

import com.mibetra.brave.ui.activity.InputActivity;

final class InputButtonListener implements EventHandler {
	InputButtonListener(PresentCodeDialog activity) {
		this.dialog = activity;
	}

	final PresentCodeDialog dialog;

	@Override
	public final boolean onEvent(UiEvent uievent) {
		switch (uievent.type) {
		case 3: {
			InputActivity.prepare(this.dialog.codeInputLabel, "请输入礼品兑换码",
					"输入激活码兑换礼包", 12, null);
			InputActivity.launch();
		}
		}
		return false;
	}
}
