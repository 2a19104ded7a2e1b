package com.mibetra.brave.gamefunction.buff;

import bgn.gogohero.dk.R;

import com.galvoria.brave.handler.AudioManager;

/**
 * One row of the arena lists (49/60): a ranked opponent (rank, npc id, score, level and enemy), or
 * a reward row for a rank with the money and exp it pays (the rank rewards list of the message
 * centre, titled with its rank). No packet carries honor or token rewards, so those stay 0.
 */
public final class ArenaRank
{
    public final int rank;
    public final int id;
    public final int money;
    public final int exp;
    public int honor;
    public int tokens;
    public int enemy;

    public ArenaRank(int rank, int id, int money, int exp)
    {
        this.rank = rank;
        this.id = id;
        this.money = money;
        this.exp = exp;
    }

    public String getTitle()
    {
        return AudioManager.getString(R.string.ArenaFunction_arenaRank, new String[] { String.valueOf(rank) });
    }

    public int getMoney() { return money; }

    public int getExp() { return exp; }

    public int getHonor() { return honor; }

    public int getTokens() { return tokens; }
}
