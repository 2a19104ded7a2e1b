/*
 * Stores ItemEntry objects keyed by their id; columns and rows are only kept. findAtOrBefore
 * returns the entry at an id or the nearest lower one.
 */
package com.galvoria.brave.handler;

import android.util.SparseArray;

public final class ItemContainer
{

    SparseArray items;
    private int columns;
    private int rows;

    public ItemContainer(int i, int j)
    {
        items = new SparseArray();
        columns = i;
        rows = j;
    }

    public final int getMaxKey()
    {
        int i = 0;
        for(int j = 0; j < items.size(); j++)
        {
            int k = items.keyAt(j);
            if(k > i)
                i = k;
        }

        return i;
    }

    public final ItemEntry findAtOrBefore(int i)
    {
        ItemEntry entry = (ItemEntry)items.get(i);
        if(entry == null)
        {
            // E.g. with entries at 2 and 7, asking for 5 checks 4 and 3, then returns 2; asking
            // for 1 returns null.
            for(int j = i - 1; j >= 0; j--)
            {
                entry = (ItemEntry)items.get(j);
                if(entry != null)
                    return entry;
            }

            return null;
        } else
        {
            return entry;
        }
    }

    public final void addItem(ItemEntry entry)
    {
        items.put(entry.id, entry);
    }
}
