package com.galvoria.brave.a.chat;

/**
 * One goal of a task as the task list shows and follows it (TaskHolder.steps). Type 0 means
 * clearing the stage of the level key in target; types 1 and 2 send the player to the function
 * that target names (ListPanel.onTaskClicked). Built by TaskHolder.read from the goal record,
 * updated by the task progress packet (52/4).
 */
public final class TaskStep
{
	public int type;
	public int target;
	public int progress;
	/** How many the goal needs. */
	public int needed;
	public String name = "";
	public boolean done;

	/** "name progress/needed ", as the task row lists its goals. */
	public String getDescription()
	{
		return name + " " + progress + "/" + needed + " ";
	}
}
