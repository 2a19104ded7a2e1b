package com.galvoria.brave.a.chat;

import java.io.DataInputStream;
import java.io.IOException;

/** A row of the friend lists: the other player and the relation (0 friend, 1 request, 2 suggestion). */
public final class FriendEntry
{
    public int id;
    public String name = "";
    public int level;
    public int job;
    public int gender;
    public int power;
    public long lastLoginTime;
    public int relation;

    /** Reads {int id; UTF name; int level; int job; int gender; int power; long lastLoginTime; int relation}. */
    public void read(DataInputStream in) throws IOException
    {
        id = in.readInt();
        name = in.readUTF();
        level = in.readInt();
        job = in.readInt();
        gender = in.readInt();
        power = in.readInt();
        lastLoginTime = in.readLong();
        relation = in.readInt();
    }
}
