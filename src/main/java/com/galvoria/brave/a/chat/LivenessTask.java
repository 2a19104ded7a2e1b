package com.galvoria.brave.a.chat;

import com.galvoria.brave.core.model.TodoEntry;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A daily liveness task (GameState.livenessTasks): a row of the liveness list with its progress
 * and the points it gives; a tap on an open, unfinished one goes to its function (the list
 * handler takes it as a TodoEntry). Progress comes from the liveness packet (48/83).
 * Record layout: UTF name; int functionId; int target; int points; boolean enabled.
 */
public final class LivenessTask extends TodoEntry
{
	public String name;
	public int points;

	public void read(DataInputStream in) throws IOException
	{
		name = in.readUTF();
		functionId = in.readInt();
		target = in.readInt();
		points = in.readInt();
		enabled = in.readBoolean();
	}

	public String getName()
	{
		return name;
	}

	public int getPoints()
	{
		return points;
	}

	public int getProgress()
	{
		return progress;
	}

	public int getTarget()
	{
		return target;
	}

	public boolean isOpen()
	{
		return enabled;
	}
}
