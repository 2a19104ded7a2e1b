package com.galvoria.brave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.mibetra.brave.gamefunction.GameFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** J40 lottery: the board of 50/32, a spin (50/33) spends a ticket and stops on the prize the world drew. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LotteryTest {

    @Test
    public void aSpinSpendsATicket() throws Exception {
        TradeStart game = new TradeStart();
        try {
            game.open(GameFunction.FUNCTION_ID_LOTTERY);
            game.shot("lottery");
            assertEquals(3, GameState.LocalPlayer.getItemCount(152));
            // the spin button (spinRect 339,600,100,44) spins the first ticket type
            game.tap(389, 622);
            GameRunner.run(6000);
            game.shot("lottery-prize");
            assertEquals(2, GameState.LocalPlayer.getItemCount(152));
        } finally {
            game.stop();
        }
    }
}
