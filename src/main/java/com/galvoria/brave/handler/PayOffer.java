package com.galvoria.brave.handler;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * What a function's extra use costs (GameState.a): for the plain offer c is the price in gems
 * (0: no paid use) and d the uses it buys; for the VIP offer (vip true) a is the VIP level that
 * unlocks more uses and c how many.
 */
public final class PayOffer
{
    public int id;
    public boolean vip;
    public int a;
    public int c;
    public int d;

    /** Reads {int functionId; boolean vip; int a; int c; int d}. */
    void read(DataInputStream in) throws IOException
    {
        id = in.readInt();
        vip = in.readBoolean();
        a = in.readInt();
        c = in.readInt();
        d = in.readInt();
    }
}
