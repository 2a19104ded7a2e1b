package com.galvoria.brave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.MessageBox;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/** J25: a battle asked for (49/1) plays the world's turns to its result and returns to the screen that asked. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleScreenTest {

    @Test
    public void aBattleAskedForPlaysToItsResult() throws Exception {
        GameServer server = GameServer.start(0);
        try {
            System.setProperty("brave.server", "localhost:" + server.getPort());
            LoongActivity activity = GameRunner.home(server, "winner");
            // home's first packets and boxes settle
            GameRunner.run(2000);
            MessageBox.dismissAll();

            // battle id: level 1 (bits 16-31), one enemy ((id & 0xff) % 3 + 1): the hero wins; asked
            // for (49/1), then switched to, as its callers do
            BattleScreen.sendBattleRequest(1 << 16, 1, 0);
            GameFunction.switchToFunction(2);
            assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_BATTLE, 15000));
            // at level 1 the dimmed speed icon (10,0 of the control panel) shows the speed tip instead
            GameRunner.run(3000);
            GameRunner.tap(activity.gameView, 40, 20);
            GameRunner.run(500);
            assertTrue(GameFunction.getBattle().controlPanel.findChild("battle_speed_tip").isEnabled());
            waitFor("battleResult");
            GameRunner.shot(activity.gameView, new File("target", "J25t-win.png"));
            // J26: the result sends 49/84; the won stage battle's chests come back (49/85): gold, a potion
            long end = System.currentTimeMillis() + 5000;
            while (GameState.rewardPool.getChestCount() == 0 && System.currentTimeMillis() < end) {
                GameRunner.run(100);
            }
            assertEquals(2, GameState.rewardPool.getChestCount());
            // the result's button returns to the screen that asked (home)
            GameRunner.tap(activity.gameView, 240, 533);
            assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_HOME, 15000));
        } finally {
            GameRunner.stop();
            server.stop();
            System.clearProperty("brave.server");
        }
    }

    /** Runs until the scene shows the screen of that name (at most 60 s). */
    static void waitFor(String screen) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (SceneHelper.getInstance().findScreen(screen) == null && System.currentTimeMillis() < end) {
            GameRunner.run(200);
        }
        GameRunner.shot(GameView.instance, new File("target", "J25t-" + screen + ".png"));
        assertNotNull(screen, SceneHelper.getInstance().findScreen(screen));
    }
}
