package com.galvoria.brave.a.chat;

import com.galvoria.brave.handler.chat.TaskGoal;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A task of the player (task list, task button, instance map). State 3 means the task can be
 * handed in. Record layout (one byte block of the task packet 52/1):
 * int id; byte type (1 branch task, else main line); boolean isMain; UTF name; UTF icon;
 * byte state; short n; n x goal (TaskGoal.read: byte type, int key, UTF name, int current,
 * int target). Each goal becomes a TaskGoal in goals and a TaskStep in steps.
 */
public final class TaskHolder
{
	public int id;
	/** The id under the name the task list handler uses. */
	public int taskId;
	public int type;
	public boolean isMain;
	public String name;
	/** The name under which the instance map lists the task. */
	public String title;
	public String icon;
	public int state;
	public boolean isNew;
	public List goals = new ArrayList();
	public Vector steps = new Vector();
	/** Guide stages of this task (kind 3 stages of the task packet). */
	public List stages = new ArrayList();
	/** Forms to show when the player sets out on the task. */
	public List pendingForms = new ArrayList();

	public void read(DataInputStream in)
	{
		try
		{
			id = in.readInt();
			taskId = id;
			type = in.readByte();
			isMain = in.readBoolean();
			name = in.readUTF();
			title = name;
			icon = in.readUTF();
			state = in.readByte();
			int n = in.readShort();
			for (int i = 0; i < n; i++)
			{
				TaskGoal goal = new TaskGoal();
				goal.read(in);
				goals.add(goal);
				TaskStep step = new TaskStep();
				step.type = goal.type;
				step.target = goal.key;
				step.name = goal.name;
				step.progress = goal.current;
				step.needed = goal.target;
				step.done = goal.current >= goal.target;
				steps.addElement(step);
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/** The step at that index, or null. */
	public TaskStep findStep(int index)
	{
		return index >= 0 && index < steps.size() ? (TaskStep) steps.elementAt(index) : null;
	}

	public String getIconName()
	{
		return icon;
	}
}
