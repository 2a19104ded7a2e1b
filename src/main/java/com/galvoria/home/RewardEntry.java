package com.galvoria.home;

/**
 * A claimable reward row of the reward lists (GameState.dayRewards, accumulateRewards ...): state
 * 0 not reached, 1 can be claimed, 2 claimed. RewardButton marks a row claimed when the server
 * confirms; RewardGroup, TaskReward, SignInReward and ServerPrize are the same row as the tap
 * handler, the list drawing and the prize packets name it.
 */
public class RewardEntry
{
    public int state;

    public byte getStatus()
    {
        return (byte) state;
    }
}
