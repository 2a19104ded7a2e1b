package com.mibetra.brave.gamefunction.buff;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.model.Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A companion can be recruited only while not recruited yet, when the player has the prestige and
 * coins it costs (what it holds, not its cap) and has reached the stage it asks for (the recruit badge and the list's button).
 */
@RunWith(RobolectricTestRunner.class)
public class RecruitInfoTest {

    @Test
    public void recruitConditionNeedsCostsAndStage() {
        LoongActivity.instance = Robolectric.buildActivity(LoongActivity.class).get();
        Player player = new Player();
        GameState.LocalPlayer = player;
        player.prestige.value = 100;
        player.coins.value = 5000;
        player.coins.max = 99999; // the cap is no measure of what the player holds
        player.currentStage = 1 << 16 | 3 << 8 | 1; // the stage reached (49/22): 1-3

        RecruitInfo recruit = new RecruitInfo();
        recruit.prestigeCost = 100;
        recruit.coinCost = 5000;
        recruit.stageRequirement = 1 << 16 | 3 << 8 | 1;
        assertTrue(recruit.isAvailable());

        recruit.stageRequirement = 2 << 16 | 1 << 8 | 1;
        assertFalse(recruit.isAvailable());
        recruit.stageRequirement = 0; // no stage asked
        assertTrue(recruit.isAvailable());

        recruit.coinCost = 5001;
        assertFalse(recruit.isAvailable());
        recruit.coinCost = 5000;
        recruit.prestigeCost = 101;
        assertFalse(recruit.isAvailable());
        recruit.prestigeCost = 100;

        recruit.state = 8; // already recruited
        assertFalse(recruit.isAvailable());
    }
}
