/*
 * Top-bar reward button whose tap enters the loading state and starts a RewardTask thread; the
 * static helpers set a reward entry's state to 2.
 */
package com.galvoria.home;

import com.mibetra.brave.effect.EffectManager;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;

public final class RewardButton extends FunctionEntry
{
	public RewardButton(String name, String normalImage, String pressedImage)
	{
		super(name, normalImage, pressedImage);
	}

	/**
	 * day is 1-based, so day 1 marks element 0; zero, negative days and days past the list's end
	 * are ignored.
	 */
	public static void markDayReward(int day)
	{
		if (day > 0 && day <= GameState.dayRewards.size())
		{
			((RewardEntry) GameState.dayRewards.get(day - 1)).state = 2;
		}
	}

	/**
	 * Unlike markDayReward, index is 0-based; out-of-range indexes are ignored.
	 */
	public static void markRewardAt(int index)
	{
		if (index >= 0 && index < GameState.accumulateRewards.size())
		{
			((RewardEntry) GameState.accumulateRewards.get(index)).state = 2;
		}
	}

	@Override
	public final void openFunction()
	{
		AudioManager.sendCommand((byte) 48, (byte) 79);
		GameState.beginLoading();

		(new Thread(new RewardTask(this))).start();

		EffectManager.getInstance().play(
				(String) EffectManager.effects.get("rewardui"));
	}
}
