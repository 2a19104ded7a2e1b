package com.mibetra.brave.gamefunction.buff;

import java.io.DataInputStream;
import java.io.IOException;

/** A row of the shop list (GameState.setShopData): what a purchase gives and for how much. */
public final class ShopItem
{
    public int id;
    public int itemId;
    public String name = "";
    public int amount;
    public int price;
    /** The bundle's content text, or null when the row is a single item. */
    public String bundle;

    public String getName()
    {
        return name;
    }

    /** Reads {int id; int itemId; UTF name; int amount; int price; boolean hasBundle; [UTF bundle]}. */
    public void read(DataInputStream in) throws IOException
    {
        id = in.readInt();
        itemId = in.readInt();
        name = in.readUTF();
        amount = in.readInt();
        price = in.readInt();
        bundle = in.readBoolean() ? in.readUTF() : null;
    }
}
