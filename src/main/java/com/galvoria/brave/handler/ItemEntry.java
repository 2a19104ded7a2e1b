package com.galvoria.brave.handler;

import java.io.DataInputStream;
import java.io.IOException;

/** One key of an ItemContainer: base and extra amounts at that key. */
public final class ItemEntry
{
    public int id;
    public int base;
    public int extra;

    /** Reads {int key; int base; int extra}. */
    void read(DataInputStream in) throws IOException
    {
        id = in.readInt();
        base = in.readInt();
        extra = in.readInt();
    }
}
