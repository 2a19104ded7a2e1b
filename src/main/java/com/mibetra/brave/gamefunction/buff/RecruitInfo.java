package com.mibetra.brave.gamefunction.buff;

import com.galvoria.brave.handler.GameState;

import engine.core.graphics.GameImage;

/**
 * A companion that can be recruited (48/13, GameState.allRecruits and the recruit screen's
 * candidates): who it is, what it costs in coins and prestige, the stage that must be cleared
 * first, its hints and portraits, and its state (8 once recruited).
 */
public final class RecruitInfo
{
    public int id;
    public String name;
    public int coinCost;
    public int prestigeCost;
    public int stageRequirement;
    public int companionId;
    public int growth;
    public int itemId;
    public int itemAmount;
    public String roleHint;
    public String combHint;
    public String skillHint;
    public int headId;
    public int bodyId;
    public int weaponId;
    public int ornamentId;
    public int roleLevel;
    public int exchangeCost;
    public int exchangeItemId;
    public byte liveness;
    public int isLast;
    public int status;
    public int state;
    public int hp;
    public int strength;
    public int magic;
    public GameImage headImage;
    public GameImage halfImage;

    /**
     * Whether the local player can recruit it now: not recruited yet (state 8), enough prestige and
     * coins, and the required stage cleared (a requirement of 0 or less never blocks).
     */
    public boolean isAvailable()
    {
        return state != 8
                && prestigeCost <= GameState.LocalPlayer.prestige.getCurrent()
                && coinCost <= GameState.LocalPlayer.coins.getCurrent()
                && (stageRequirement <= 0 || stageRequirement <= GameState.LocalPlayer.getStageLevel());
    }

    public GameImage getImage() { return headImage; }

    public String getName() { return name; }

    public int getQuality() { return growth; }

    public int getState() { return state; }

    public int getHp() { return hp; }

    public int getStrength() { return strength; }

    public int getMagic() { return magic; }
}
