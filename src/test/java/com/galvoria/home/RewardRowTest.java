package com.galvoria.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardRowTest
{
    /** A row read in the documented order draws its rewards and is claimed through the same object. */
    @Test
    public void taskRewardReadInOrderListsItsRewardsForDrawingAndTapping() throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(0);          // kind: accumulated logins
        out.writeUTF("day 3");     // title
        out.writeByte(1);          // state: can be claimed
        out.writeInt(2);           // two rewards
        out.writeInt(0);           // money
        out.writeInt(500);
        out.writeInt(3);           // credit
        out.writeInt(20);

        TaskReward row = new TaskReward();
        row.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));

        assertEquals("day 3", row.getTitle());
        List<RewardIcon> rewards = row.getRewards();
        assertEquals(2, rewards.size());
        assertEquals(0, rewards.get(0).getType());
        assertEquals(500, rewards.get(0).getCount());
        assertEquals(3, rewards.get(1).getType());
        assertEquals(20, rewards.get(1).getCount());
        assertEquals(1, row.getStatus());

        // The tap handler sees the same row as a RewardGroup, RewardButton as a RewardEntry.
        RewardGroup group = row;
        assertEquals(0, group.kind);
        assertEquals(2, group.items.length);
        assertSame(rewards.get(1), group.items[1]);
        ((RewardEntry) row).state = 2;
        assertEquals(2, row.getStatus());
    }

    /** The online prize (48/49): its reward from the blob, and -1 leaves the row without a claim. */
    @Test
    public void serverPrizeSetReadsItsRewardAndEndMarker() throws IOException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(1);           // crystals
        out.writeInt(30);

        ServerPrize prize = new ServerPrize();
        prize.set(7, (byte) 2, -1, bytes.toByteArray());
        assertEquals(7, prize.id);
        assertEquals(1, prize.reward.getType());
        assertEquals(30, prize.reward.getCount());
        assertEquals(-1, prize.remaining);
        assertEquals(-1, ((SignInReward) prize).day);
        assertEquals(2, prize.getStatus());

        ServerPrize waiting = new ServerPrize();
        waiting.set(8, (byte) 0, 0, bytes.toByteArray());
        assertEquals(1, waiting.getStatus());   // nothing left to wait: can be claimed
    }
}
