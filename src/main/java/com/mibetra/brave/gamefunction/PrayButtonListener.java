/*
 * Auto-pray button on the hunt screen. Image-swap events toggle btnAuto between buttonImages[1]
 * and buttonImages[0]. Type 3 either points at button 19 while hunting is still locked or, from
 * the idle state, starts a batch hunt. All three handled types report true.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.effect.EffectManager;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.GameState;

import engine.core.platform.PlatformService;

/**
 * Auto-pray button listener in HuntFunction.
 */
final class PrayButtonListener implements EventHandler {

	final HuntFunction owner;

	PrayButtonListener(HuntFunction owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onEvent(UiEvent event) {
		boolean handled = false;
		switch (event.type) {
			case 32768:
				owner.btnAuto.setImage(owner.buttonImages[1]);
				handled = true;
				break;
			case 32769:
				owner.btnAuto.setImage(owner.buttonImages[0]);
				handled = true;
				break;
			case 3:
				if (!HuntFunction.isHuntUnlocked()) {
					Images.showAt(GameState.findButton(19, true).position);
				} else {
					if (owner.huntState == 0) {
						PlatformService.getInstance().playSound(R.raw.autopray, 0);
						// While the owner animates, only the sound and the prayouto effect play.
						// Otherwise huntState 3 is set after requestBatchHunt, which keeps the
						// ball and back buttons inactive.
						if (!owner.isAnimating()) {
							HuntFunction.requestBatchHunt();
							owner.huntState = 3;
							HuntFunction.enableAutoHunt(owner);
						}
						EffectManager.getInstance().play(
								(String) EffectManager.effectNames.get(
										"prayouto"));
					}
				}
				handled = true;
				break;
		}
		return handled;
	}
}
