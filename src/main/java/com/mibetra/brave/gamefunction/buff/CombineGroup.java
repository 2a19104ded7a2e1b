package com.mibetra.brave.gamefunction.buff;

import java.util.List;

/**
 * One row of the stage result's combine list (GameState.rewardPool.groups): the materials of one
 * item that can be combined, shown by a MakeItemPanel; items is the calculator's material list.
 */
public final class CombineGroup extends BuffCalculator
{
    public final List items = materials;
}
