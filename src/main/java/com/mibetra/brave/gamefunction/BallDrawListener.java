/*
 * Starts a single hunt draw when the ball is clicked. On event type 3 it checks that the hunt is
 * idle and that the player's gold covers the cost for the current huntLevel, then marks the owner
 * busy and asks HuntFunction to start praying. Every type 3 event is consumed, even ignored ones,
 * and all other events pass on.
 */
package com.mibetra.brave.gamefunction;

import android.graphics.PointF;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;

import engine.core.platform.PlatformService;

/**
 * Ball button listener in HuntFunction.
 */
final class BallDrawListener implements EventHandler {

	final HuntFunction owner;

	BallDrawListener(HuntFunction owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		if (event.type == 3) {
			if (owner.huntState != 0) {
				// only the idle state starts a draw
			} else if (HuntFunction.huntCosts[owner.huntLevel]
					> GameState.LocalPlayer.gold.getValue()) {
				// Gold below huntCosts[huntLevel] only shows an OK message box; no state changes
				// and nothing is spent here.
				String text = AudioManager.getString(
						R.string.HuntFunction_NotEnoughMoney,
						new String[0]);
				MessageBox mb = new MessageBox("", text, true,
						MessageBox.BTN_OK, null);
				mb.center();
				SceneHelper.getScene().show(mb);
			} else {
				PlatformService.getInstance().playSound(R.raw.click_ball, 0);
				Images.showAt(new PointF(248.0F, 537.0F));
				// While the owner is animating, the sound and the marker at 248,537 still appear
				// but no draw starts.
				if (!owner.isAnimating()) {
					// huntState 1 blocks further draws and the back button; pendingStartTime
					// records elapsedTime before startPray and clearNeedsRefresh run.
					owner.huntState = 1;
					owner.pendingStartTime = owner.elapsedTime;
					HuntFunction.startPray(owner, false);
					HuntFunction.clearNeedsRefresh(owner);
				}
			}
			return true;
		}
		return false;
	}
}
