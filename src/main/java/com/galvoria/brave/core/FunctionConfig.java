package com.galvoria.brave.core;

import android.graphics.PointF;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A function's settings (GameState.getFunction / findButton): the level it opens at, whether it
 * gives a bonus now, and where its home button sits.
 */
public final class FunctionConfig
{
    public int id;
    public int unlockLevel;
    public boolean bonus;
    public final PointF position = new PointF();

    /** Reads {int functionId; int unlockLevel; boolean bonus; int x; int y}. */
    public void read(DataInputStream in) throws IOException
    {
        id = in.readInt();
        unlockLevel = in.readInt();
        bonus = in.readBoolean();
        position.set(in.readInt(), in.readInt());
    }
}
