package com.mibetra.brave.gamefunction.reward;

/** A battle reward waiting in GameState.rewardQueue to be announced: the amount gained. */
public final class RewardNotice
{
    public final int amount;

    public RewardNotice(int amount)
    {
        this.amount = amount;
    }
}
