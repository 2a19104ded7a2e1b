package com.galvoria.brave;

import android.util.SparseArray;

/**
 * Item names by item id, for the messages that name an item (GameView.addItemMessage).
 */
public final class ItemData
{
    public static final SparseArray<String> names = new SparseArray<String>();

    /** The item's name, or "" when the id is unknown. */
    public static String getName(int id)
    {
        return names.get(id, "");
    }
}
