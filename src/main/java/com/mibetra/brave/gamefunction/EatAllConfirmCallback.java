/*
 * Handles the answer to the eat-all prompt built by EatAllListener: OK plays a sound and sends
 * request 51/13, and any other button only plays a click. The chosen item and the experience total
 * are not passed along; the request carries just those two bytes.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.ButtonCallback;
import com.mibetra.brave.ui.MessageBox;
import com.galvoria.brave.handler.AudioManager;

import engine.core.platform.PlatformService;

/**
 * Confirmation callback for "Eat All" button.
 */
final class EatAllConfirmCallback implements ButtonCallback {

	final EatAllListener owner;

	EatAllConfirmCallback(EatAllListener owner) {
		this.owner = owner;
	}

	@Override
	public final void onResult(int button) {
		if (button == MessageBox.BTN_OK) {
			PlatformService.getInstance().playSound(R.raw.inone, 0);
			AudioManager.sendRequest((byte) 51, (byte) 13);
		} else {
			PlatformService.getInstance().playSound(R.raw.click1, 0);
		}
	}
}
