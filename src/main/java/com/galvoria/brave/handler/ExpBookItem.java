package com.galvoria.brave.handler;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The use counters of one function (GameState.getExpBook): free and paid uses left, the cost of a
 * use, fills left, the badge counts of its home icon, and the rate/hp/mp values that 48/46
 * updates.
 */
public final class ExpBookItem
{
    public int id;
    public int type;
    public int freeCount;
    public int count;
    public int cost;
    public int remaining;
    public int baseCount;
    public int bonusCount;
    public int payCount;
    public int payPrice;
    public int rate;
    public int hp;
    public int mp;
    public boolean used;

    public int getCount()
    {
        return count;
    }

    /**
     * Reads {int id; int type; int freeCount; int count; int cost; int remaining; int baseCount;
     * int bonusCount; int payCount; int payPrice; int rate; int hp; int mp}.
     */
    void read(DataInputStream in) throws IOException
    {
        id = in.readInt();
        type = in.readInt();
        freeCount = in.readInt();
        count = in.readInt();
        cost = in.readInt();
        remaining = in.readInt();
        baseCount = in.readInt();
        bonusCount = in.readInt();
        payCount = in.readInt();
        payPrice = in.readInt();
        rate = in.readInt();
        hp = in.readInt();
        mp = in.readInt();
    }
}
