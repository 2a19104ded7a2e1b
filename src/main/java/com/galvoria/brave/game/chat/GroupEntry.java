package com.galvoria.brave.game.chat;

import com.galvoria.home.RewardIcon;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A reward list row that can always be claimed: a title and its rewards (height-135 rows).
 * Read order (read): UTF title, int count, then count rewards as RewardIcon reads them.
 */
public final class GroupEntry
{
    private String title;
    private final List rewards = new ArrayList();

    public void read(DataInputStream in) throws IOException
    {
        title = in.readUTF();
        int n = in.readInt();
        for (int i = 0; i < n; i++)
        {
            RewardIcon icon = new RewardIcon();
            icon.read(in);
            rewards.add(icon);
        }
    }

    public String getTitle()
    {
        return title;
    }

    /** The rewards (RewardIcon), in read order. */
    public List getRewards()
    {
        return rewards;
    }
}
