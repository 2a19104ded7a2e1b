package com.galvoria.brave.game;

import com.galvoria.brave.a.chat.TaskHolder;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;

/**
 * The task the player is working on, chosen from the task list, and the hand-in of a finished
 * task. The hand-in request is 52/2 with the task id (no sender of it is in the code, so the id
 * is ours); the server answers with the task updates of type 52.
 */
public final class TaskManager
{
    private static TaskHolder current;

    public static void setCurrentTask(TaskHolder task)
    {
        current = task;
    }

    /** Hands the current task in and waits for the reply. */
    public static void commitTask()
    {
        AudioManager.send((byte) 52, (byte) 2, current.id);
        GameState.showWaiting();
    }
}
