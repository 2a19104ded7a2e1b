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

/** J39 escort: 50/23 is answered with the counts and the others' escorts (50/24), which prepare the screen. */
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
}
