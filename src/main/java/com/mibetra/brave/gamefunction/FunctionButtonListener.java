/*
 * Drives one function button. A type 3 event opens the linked function and logs it. Events 32768
 * and 32769 swap the button label between two given texts.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.effect.EffectManager;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class FunctionButtonListener implements EventHandler {

	private final String message1;
	private final String message2;
	private final FunctionItem function;
	private final Button target;
	final ActivityFunction owner;

	FunctionButtonListener(ActivityFunction instance, FunctionItem functionitem, Button button, String text1, String text2) {
		owner = instance;
		function = functionitem;
		target = button;
		message1 = text1;
		message2 = text2;
	}

	@Override
	public final boolean onEvent(UiEvent uievent) {
		boolean flag = false;
        // Only the type 3 branch sets the flag, so the label swaps return false.
        if (uievent.type == 3) {
			engine.core.platform.PlatformService.getInstance().playSound(R.raw.click2, 0);
			function.open();
			// The logged key is the prefix joined to the function id; for example, id 7 gives
			// "function_7".
			EffectManager.getInstance().logEvent((new StringBuilder("function_")).append(function.id).toString());
			flag = true;
        } else if (uievent.type == 32768) {
			// Event 32768 shows the first text and 32769 the second; other types change nothing.
			target.setLabel(message1);
        } else if (uievent.type == 32769) {
			target.setLabel(message2);
		}
        return flag;
	}

}
