/*
 * Runs when the start art's fade finishes: it stops every action still on that sprite and starts a
 * new thread running an AudioManager task built with the login server address.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.scene.action.instant.ActionCallback;
import com.mibetra.brave.engine.manager.ActionManager;
import com.mibetra.brave.graphics.node.EffectNode;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;

final class LogoStartListener implements ActionCallback {

	final LogoFunction owner;

	LogoStartListener(LogoFunction logofunction) {
		owner = logofunction;
	}

	@Override
	public final void onAnimationFinish(EffectNode sprite) {
		ActionManager.getInstance().stopActions(owner.startButton);
		new Thread(new AudioManager(GameState.loginServer, 1, false, null)).start();
	}
}
