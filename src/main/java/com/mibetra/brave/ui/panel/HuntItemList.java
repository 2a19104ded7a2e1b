/*
 * Adapts LocalPlayer's static avatar list to the ItemList interface, so row i is the avatar at
 * position i. The per-row getters return its sprite, level, max level, power and a level-up arrow,
 * and fall back to null, 0, -1 or "" when i is at or past the end of the list. The capacity
 * getters report 0 while LocalPlayer.statsHidden is set. Title, description, subtitle, value,
 * colour and flag are the same constants for every row.
 */
package com.mibetra.brave.ui.panel;

import com.galvoria.brave.graphics.BitmapFont;
import com.galvoria.brave.handler.player.LocalPlayer;
import com.galvoria.brave.entity.Avatar;

public final class HuntItemList extends ItemList
{

    @Override
    public final BitmapFont getItem(int i)
    {
        // The bound is checked against the current list size on every call, so a row count read
        // earlier can be stale without this throwing for indices past the end.
        if (i < LocalPlayer.avatars.size())
            return ((Avatar)LocalPlayer.avatars.get(i)).getSprite();
        else
            return null;
    }

    @Override
    public final int getItemCount()
    {
        return LocalPlayer.avatars.size();
    }

    @Override
    public final String getTitle(int i)
    {
        return "";
    }

    @Override
    public final String getDescription(int i)
    {
        return null;
    }

    @Override
    public final int getValue(int i)
    {
        return 0;
    }

    @Override
    public final int getMaxValue()
    {
        // When statsHidden is true, this and getCurrentValue both return 0, hiding the real
        // capacity figures.
        return !LocalPlayer.statsHidden ? LocalPlayer.getMaxCapacity() : 0;
    }

    @Override
    public final int getCurrentValue()
    {
        // The cast truncates usedCapacity to an int.
        return !LocalPlayer.statsHidden ? (int)LocalPlayer.usedCapacity : 0;
    }

    @Override
    public final int getSelectedIndex()
    {
        return LocalPlayer.getSelectedAvatarIndex();
    }

    @Override
    public final Object getObject(int i)
    {
        if (i < LocalPlayer.avatars.size())
            return (Avatar)LocalPlayer.avatars.get(i);
        else
            return null;
    }

    @Override
    public final int getLevel(int i)
    {
        if (i < LocalPlayer.avatars.size())
            return ((Avatar)LocalPlayer.avatars.get(i)).level;
        else
            return 0;
    }

    @Override
    public final String getSubtitle(int i)
    {
        return null;
    }

    @Override
    public final String getArrowIcon(int i)
    {
        // An empty string means no arrow; "levelup_arrow" is returned only while the avatar's
        // canLevelUp() holds.
        if (i < LocalPlayer.avatars.size())
            return ((Avatar)LocalPlayer.avatars.get(i)).canLevelUp() ? "levelup_arrow" : "";
        else
            return "";
    }

    @Override
    public final int getColor(int i)
    {
        return 0xffffff;
    }

    @Override
    public final int getMaxLevel(int i)
    {
        // Out-of-range rows give -1 here, unlike the 0 returned by getLevel and getPower.
        if (i < LocalPlayer.avatars.size())
            return (int)((Avatar)LocalPlayer.avatars.get(i)).maxLevel;
        else
            return -1;
    }

    @Override
    public final int getPower(int i)
    {
        if (i < LocalPlayer.avatars.size())
            return (int)((Avatar)LocalPlayer.avatars.get(i)).power;
        else
            return 0;
    }

    @Override
    public final int getItemFlag(int i)
    {
        return 0;
    }
}
