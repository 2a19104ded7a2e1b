package com.galvoria.brave.handler;

import java.io.DataInputStream;
import java.io.IOException;

/** What VIP gives for a function (GameState.getVipConfig): the VIP level needed and the extra fields. */
public final class VipInfo
{
    public int id;
    public int requiredLevel;
    public int extraFields;

    /** Reads {int functionId; int requiredLevel; int extraFields}. */
    void read(DataInputStream in) throws IOException
    {
        id = in.readInt();
        requiredLevel = in.readInt();
        extraFields = in.readInt();
    }
}
