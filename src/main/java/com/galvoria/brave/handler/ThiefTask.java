package com.galvoria.brave.handler;

/** One thief task of the player (48/42, GameState.thiefTasks keyed by type). */
public final class ThiefTask
{
    public final byte type;
    public final int teamType;
    public final int time;
    public final int progress;

    public ThiefTask(byte type, int teamType, int time, int progress)
    {
        this.type = type;
        this.teamType = teamType;
        this.time = time;
        this.progress = progress;
    }
}
