/*
 * Top-bar button that sends a command, enters the loading state, builds the liveness panel on a
 * new thread through LivenessTask, and plays the dailyui effect.
 */
package com.galvoria.home;

import com.mibetra.brave.effect.EffectManager;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;

public final class LivenessButton extends FunctionEntry
{
	public LivenessButton()
	{
		super("idLiveness", "home_btn_liveness", "home_btn_livenessp");
	}

	@Override
	public final void openFunction()
	{
		AudioManager.sendCommand((byte) 48, (byte) 86);
		GameState.beginLoading();

		(new Thread(new LivenessTask(this))).start();

		EffectManager.getInstance().play(
				(String) EffectManager.effects.get("dailyui"));
	}
}
