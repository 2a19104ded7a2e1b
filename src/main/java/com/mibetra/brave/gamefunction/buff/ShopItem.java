package com.mibetra.brave.gamefunction.buff;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A row of the shop list (GameState.setShopData): the Buff that the list row shows and whose buy
 * zone sends its kind and buffId (57/3), and what a purchase gives.
 */
public final class ShopItem
{
    public int id;
    public int itemId;
    public String name = "";
    public int amount;
    /** The bundle's content text, or null when the row is a single item. */
    public String bundle;
    public Buff buff;

    public String getName()
    {
        return name;
    }

    /** Reads {Buff.read; int amount; boolean hasBundle; [UTF bundle]}; the id is the Buff's. */
    public void read(DataInputStream in) throws IOException
    {
        buff = new Buff();
        buff.read(in);
        id = buff.buffId;
        itemId = buff.monsterData == null ? 0 : buff.monsterData.itemId;
        name = buff.getName();
        amount = in.readInt();
        bundle = in.readBoolean() ? in.readUTF() : null;
    }
}
