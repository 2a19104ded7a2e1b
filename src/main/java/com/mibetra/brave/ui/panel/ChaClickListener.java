/*
 * Handles events on the panel's close button. Event type 3 closes the owner's container, and for
 * panel type 6 it may activate the pending guide queue, then restores scene flags and resumes the
 * scene. Types 32768 and 32769 swap the button image.
 */
package com.mibetra.brave.ui.panel;

import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.home.GuideQueue;

final class ChaClickListener implements EventHandler {
	final MessageCenterPanel owner;

	ChaClickListener(MessageCenterPanel panel, Button btn) {
		owner = panel;
		button = btn;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		if (event.type == 3) {
			owner.getContainer().close();
			if (owner.msgType == 6) {
				if (GuideQueue.hasPendingGuide(false)) {
					GuideQueue.active = true;
				}
				SceneHelper.getScene().restoreFlags();
				SceneHelper.getScene().notifyResume();
			}
		} else if (event.type == 32768) {
			this.button.setImageSource("cha_anxia");
		} else if (event.type == 32769) {
			this.button.setImageSource("cha");
		}
		return false;
	}

	private final Button button;
}
