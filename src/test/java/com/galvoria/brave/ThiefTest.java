package com.galvoria.brave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.mibetra.brave.gamefunction.GameFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J41 thief: a round ends, 100/1 is settled by 48/36 and the screen takes taps again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThiefTest {

    @Test
    public void aRoundIsSettled() throws Exception {
        TradeStart game = new TradeStart();
        try {
            game.open(GameFunction.FUNCTION_ID_THIEF);
            assertEquals(1, GameState.getExpBook(1).freeCount);
            // the collect button (centred at 360, y 570) starts the free round; left untouched it
            // ends after 5 s at no progress
            game.tap(360, 600);
            GameRunner.run(8000);
            game.shot("thief-settled");
            assertNotNull("the settlement of 48/36", SceneHelper.getScene().find("thiefSettlement"));
            assertEquals("the free round is spent", 0, GameState.getExpBook(1).freeCount);
            // direct treasure (centred at 120): its box's OK sends 100/2, paid in gems
            SceneHelper.getScene().find("thiefSettlement").close();
            long gems = GameState.LocalPlayer.gems.getValue();
            game.tap(120, 600);
            game.shot("thief-direct");
            game.tap(135, 478);
            GameRunner.run(1500);
            game.shot("thief-direct-settled");
            assertEquals(gems - 20, GameState.LocalPlayer.gems.getValue());
        } finally {
            game.stop();
        }
    }
}
