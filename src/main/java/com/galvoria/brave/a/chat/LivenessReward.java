package com.galvoria.brave.a.chat;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A daily liveness reward (GameState.livenessRewards, by id), claimed once a day.
 * Record layout: int id; int points (liveness needed); boolean claimed.
 */
public final class LivenessReward
{
	public int id;
	public int points;
	public boolean claimed;

	public void read(DataInputStream in) throws IOException
	{
		id = in.readInt();
		points = in.readInt();
		claimed = in.readBoolean();
	}
}
