package com.galvoria.brave.handler;

import java.io.DataInputStream;
import java.io.IOException;

/** The player level at which a function opens (GameState.getUnlockCondition). */
public final class UnlockCondition
{
    public int id;
    public int level;

    /** Reads {int functionId; int level}. */
    void read(DataInputStream in) throws IOException
    {
        id = in.readInt();
        level = in.readInt();
    }
}
