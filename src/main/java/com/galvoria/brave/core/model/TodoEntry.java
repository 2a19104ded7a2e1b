package com.galvoria.brave.core.model;

/**
 * A row of a to-do list: progress towards a target, and the function a tap opens while the entry
 * is enabled and unfinished (FriendListHandler). LivenessTask is one.
 */
public class TodoEntry
{
	public int functionId;
	public int progress;
	public int target;
	public boolean enabled;
}
