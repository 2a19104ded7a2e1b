package com.mibetra.brave.gamefunction.buff;

import com.galvoria.brave.entity.Avatar;
import com.galvoria.brave.handler.GameState;

import java.util.ArrayList;
import java.util.List;

/**
 * The combine recipe of one item: its materials, each an Avatar whose count is the number the
 * recipe needs, measured against what the player's bag holds. getCount is how many times the item
 * can be made now; getProgress is the share of the next one the bag already holds, out of
 * getTarget. The refresh flag asks for the bag as it is now; the bag is always read afresh, so both
 * answers are the same.
 */
public class BuffCalculator
{
    public final List materials = new ArrayList();

    public static int countOwned(Avatar material, boolean refresh)
    {
        return GameState.LocalPlayer.countItem(material);
    }

    public static int countNeeded(Avatar material)
    {
        return material.count;
    }

    public int getCount(boolean refresh)
    {
        int count = Integer.MAX_VALUE;
        for (int i = 0; i < materials.size(); i++) {
            Avatar m = (Avatar) materials.get(i);
            if (countNeeded(m) > 0)
                count = Math.min(count, countOwned(m, refresh) / countNeeded(m));
        }
        return count == Integer.MAX_VALUE ? 0 : count;
    }

    /** The materials one item takes, all together. */
    public int getTarget()
    {
        int target = 0;
        for (int i = 0; i < materials.size(); i++)
            target += countNeeded((Avatar) materials.get(i));
        return target;
    }

    /** The materials held toward the next item, each counted up to what the recipe needs. */
    public int getProgress(boolean refresh)
    {
        int made = getCount(refresh);
        int progress = 0;
        for (int i = 0; i < materials.size(); i++) {
            Avatar m = (Avatar) materials.get(i);
            progress += Math.min(countOwned(m, refresh) - made * countNeeded(m), countNeeded(m));
        }
        return progress;
    }
}
