package com.galvoria.brave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.net.Packet;
import com.mibetra.brave.gamefunction.GameFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * J39 escort: 50/23 is answered with the counts and the others' escorts (50/24), which prepare the
 * screen; a won rob (50/21 -> 50/22) goes to its battle and back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EscortTest {

    @Test
    public void theScreenIsPrepared() throws Exception {
        TradeStart game = new TradeStart();
        try {
            game.open(GameFunction.FUNCTION_ID_ESCORT);
            assertTrue("prepared by 50/24", GameFunction.getEscortFunction().isPrepared());
            // the change button (80,655,142,54): 50/25, the list again (50/26)
            game.tap(150, 680);
            game.shot("escort");
        } finally {
            game.stop();
        }
    }

    @Test
    public void aWonRobIsFoughtAndReturnsToTheEscort() throws Exception {
        TradeStart game = new TradeStart();
        try {
            // an army that beats the level 3 resident: two recruits (48/14 -> 48/15), as the recruit list asks; the
            // level 3 one first, as a level 1 player's party (48/8) is his hero and the first companion
            AudioManager.sendCommand((byte) 48, (byte) 14, 2);
            AudioManager.sendCommand((byte) 48, (byte) 14, 1);
            GameRunner.run(6000); // the recruit task's "task done" banner (52/4) plays out on home
            game.open(GameFunction.FUNCTION_ID_ESCORT);
            // the rob of the resident's escort, as RobConfirmListener sends it: 50/22 won, then the battle
            Packet rob = new Packet((byte) 50, (byte) 21);
            rob.writeInt(1);
            AudioManager.send(rob);
            assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_BATTLE, 10000));
            for (int i = 0; i < 90 && SceneHelper.getScene().findScreen("battleResult") == null; i++)
                GameRunner.run(1000);
            GameRunner.run(3000);
            game.shot("escort-robbed");
            // the result's button: back to the escort
            game.tap(240, 533);
            assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_ESCORT, 15000));
        } finally {
            game.stop();
        }
    }
}
