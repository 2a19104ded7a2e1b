package com.galvoria.brave.handler.chat;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One goal of a task with its progress (TaskHolder.goals). For type 0 (clear a stage) the key
 * packs the chapter id in bits 16-31 and the stage id in bits 8-15, as battle keys do.
 * Read order (read): byte type, int key, UTF name, int current, int target.
 */
public final class TaskGoal
{
    public int type;
    public int key;
    public String name;
    public int current;
    public int target;

    public void read(DataInputStream in) throws IOException
    {
        type = in.readByte();
        key = in.readInt();
        name = in.readUTF();
        current = in.readInt();
        target = in.readInt();
    }
}
