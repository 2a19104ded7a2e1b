package com.galvoria.home;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A reward row as the list draws it (ListPanel, height-135 rows): title, rewards left to right and
 * the claim state. Read order (read): byte kind, UTF title, byte state, int count, then count
 * rewards as RewardIcon reads them.
 */
public final class TaskReward extends RewardGroup
{
    private String title;

    public void read(DataInputStream in) throws IOException
    {
        kind = in.readByte();
        title = in.readUTF();
        state = in.readByte();
        RewardIcon[] icons = new RewardIcon[in.readInt()];
        for (int i = 0; i < icons.length; i++)
        {
            icons[i] = new RewardIcon();
            icons[i].read(in);
        }
        items = icons;
    }

    public String getTitle()
    {
        return title;
    }

    public List<RewardIcon> getRewards()
    {
        List<RewardIcon> rewards = new ArrayList<RewardIcon>();
        for (int i = 0; i < items.length; i++)
        {
            rewards.add((RewardIcon) items[i]);
        }
        return rewards;
    }
}
