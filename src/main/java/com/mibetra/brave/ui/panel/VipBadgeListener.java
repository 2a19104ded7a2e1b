/*
 * On event type 3 it opens the "frmVIP" panel from "ui_vip", but only when the scene has no top
 * panel; otherwise it returns true. Type 32768 adds FLAG_HIGHLIGHTED to the badge, and every other
 * path returns false.
 */
package com.mibetra.brave.ui.panel;

import com.galvoria.brave.handler.SceneHelper;

final class VipBadgeListener implements EventHandler {
	final VipBadge owner;

	VipBadgeListener(VipBadge owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		switch(event.type) {
		case 3:
			if(SceneHelper.getScene().top() != null) {
				return true;
			}

			SceneHelper.getScene().openPanel("frmVIP", "ui_vip", true);
			break;
		case 32768:
			this.owner.addFlag(VipBadge.FLAG_HIGHLIGHTED);
		}

		return false;
	}
}
