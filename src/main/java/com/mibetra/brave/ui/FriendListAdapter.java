/*
 * Feeds the friend screen's ListPanel, reading the owner's currentList on each call. Only the item
 * count and the item objects come from that list; every icon, text, label, font and extra query
 * answers 0, empty or null.
 */
package com.mibetra.brave.ui;

import com.mibetra.brave.ui.panel.ListDataSource;
import com.galvoria.brave.graphics.BitmapFont;

final class FriendListAdapter extends ListDataSource {

  final FriendScreen owner;

    FriendListAdapter(FriendScreen friendscreen)
    {
        owner = friendscreen;
    }

    @Override
    public final int getIconCount()
    {
        return 0;
    }

    @Override
    public final String getIconName(int i)
    {
        return null;
    }

    @Override
    public final int getItemCount()
    {
        // Because the owner's field is read each time, a tab switch that reassigns currentList
        // changes the list without a new adapter.
        return owner.currentList.size();
    }

    @Override
    public final int getItemFlags(int i)
    {
        return 0;
    }

    @Override
    public final String getItemText(int i)
    {
        return "";
    }

    @Override
    public final String getItemTooltip(int i)
    {
        return null;
    }

    @Override
    public final String getItemImage(int i)
    {
        return null;
    }

    @Override
    public final Object[] getItemArgs(int i)
    {
        return null;
    }

    @Override
    public final String getItemLabel(int i)
    {
        return null;
    }

    @Override
    public final String getItemSubLabel(int i)
    {
        return null;
    }

    @Override
    public final BitmapFont getItemFont(int i)
    {
        return null;
    }

    @Override
    public final Object[] getItemExtras(int i)
    {
        return null;
    }

    @Override
    public final Object getItem(int i)
    {
        // The index must lie within 0 to getItemCount() - 1, or Vector.get throws.
        return owner.currentList.get(i);
    }

}
