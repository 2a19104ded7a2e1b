package com.galvoria.home;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * A sign-in row with one reward: its day (negative once the plan is over, then the row has no
 * claim button) and the reward. A claim is 48/47. Read order (read): int day, byte state, then
 * the reward as RewardIcon reads it.
 */
public class SignInReward extends RewardEntry
{
    public int day;
    public RewardIcon reward;

    public void read(DataInputStream in) throws IOException
    {
        day = in.readInt();
        state = in.readByte();
        reward = new RewardIcon();
        reward.read(in);
    }
}
