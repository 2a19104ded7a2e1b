/*
 * On a type 3 event from a popup sequence, removes popups one at a time from the top until the
 * root popup, or nothing, remains.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.Placement;
import com.mibetra.brave.ui.panel.PopUpSequence;
import com.mibetra.brave.ui.panel.RootPopUp;
import com.mibetra.brave.ui.panel.UiEvent;

final class CloseAllPopupsListener implements EventHandler {

	final StageFunction owner;

	CloseAllPopupsListener(StageFunction function) {
		owner = function;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		if (event.type != 3) {
			return false;
		}
        // The source must be a PopUpSequence, or this cast throws.
        PopUpSequence sequence = (PopUpSequence) event.source;
		// The loop ends only if dispatching event 6 changes what getCurrent returns, usually by
		// closing that popup.
		while (sequence.getCurrent() != null && !(sequence.getCurrent() instanceof RootPopUp)) {
            sequence.getCurrent().dispatchEvent(6, new Placement(0, 0, null));
		}
        return true;
	}

}
