package com.mibetra.brave.gamefunction.buff;

import com.galvoria.brave.entity.Avatar;

import java.util.ArrayList;
import java.util.List;

/**
 * The rewards of the last battle or harvest (GameState.rewardPool): the chests dropped (items and
 * hunt entries) and the groups of items that can be combined, which the result screen shows.
 */
public final class RewardPool
{
    final List chests = new ArrayList();
    public final List groups = new ArrayList();

    public void clear()
    {
        chests.clear();
        groups.clear();
    }

    public void resetChests() { clear(); }

    public void addItem(Avatar item)
    {
        chests.add(item);
    }

    public void addEntry(Avatar entry) { addItem(entry); }

    public int getChestCount()
    {
        return chests.size();
    }

    public Avatar getChestItem(int i)
    {
        return (Avatar) chests.get(i);
    }

    public int getCombineCount()
    {
        return groups.size();
    }
}
