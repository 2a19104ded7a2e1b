package com.galvoria.brave.core.entity;

import com.galvoria.brave.handler.GameState;

/** Counts for the fate bag list. */
public final class ChatHelper
{
	/** The number of fates in the local player's bag. */
	public static int getFateBagCount()
	{
		return GameState.LocalPlayer.fateBag.size();
	}
}
