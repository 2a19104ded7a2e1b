package com.galvoria.brave.handler;

import java.io.DataInputStream;
import java.io.IOException;

/** A function's price setting (GameState.getConfig): price and the free and paid uses a day. */
public final class ConfigEntry
{
    public int id;
    public int price;
    public int freeTimes;
    public int paidTimes;

    /** Reads {int id; int price; int freeTimes; int paidTimes}. */
    void read(DataInputStream in) throws IOException
    {
        id = in.readInt();
        price = in.readInt();
        freeTimes = in.readInt();
        paidTimes = in.readInt();
    }
}
