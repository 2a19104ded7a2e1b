package com.galvoria.brave;

import static org.junit.Assert.assertTrue;

import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.MessageBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/** J25: the opening's tutorial battle (battle 0): its talk (49/24 type 0), the battle held meanwhile, back to the opening. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpeningBattleTest {

    @Test
    public void theOpeningsBattleTalksFightsAndReturnsToTheOpening() throws Exception {
        GameServer server = GameServer.start(0);
        try {
            LoongActivity activity = login(server);
            // the opening's dialogue (state 2), as the stage starts it when no stage is pending
            GameFunction.getOpeningFunction().start();
            // its lines up to index 17, which asks for battle 0 and switches to the battle
            for (int i = 0; i < 40 && GameFunction.getCurrentFunction() == GameFunction.getOpeningFunction(); i++) {
                GameRunner.tap(activity.gameView, 240, 400);
                GameRunner.run(500);
            }
            assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_BATTLE, 15000));
            // the talk (49/24 type 0): a tap a line; then the battle held meanwhile, to its end
            long end = System.currentTimeMillis() + 40000;
            while (GameFunction.getCurrentFunction() == GameFunction.getBattle() && System.currentTimeMillis() < end) {
                GameRunner.tap(activity.gameView, 240, 400);
                GameRunner.run(500);
            }
            assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_OPENING, 15000));
        } finally {
            GameRunner.stop();
            server.stop();
            System.clearProperty("brave.server");
        }
    }

    /** Logs a new player in from the title: the opening (48/60) is current. */
    private static LoongActivity login(GameServer server) throws Exception {
        System.setProperty("brave.server", "localhost:" + server.getPort());
        MessageBox.dismissAll();
        LoongActivity activity = GameRunner.start();
        assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_LOGO, 10000));
        GameRunner.run(1500);
        GameRunner.tap(activity.gameView, 240, 610);
        assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_OPENING, 10000));
        GameRunner.run(1000);
        return activity;
    }
}
