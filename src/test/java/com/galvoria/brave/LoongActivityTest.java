package com.galvoria.brave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mibetra.brave.gamefunction.GameFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/** The start: the activity's game thread brings up the title, and its start button logs in to home. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoongActivityTest {

    @Test
    public void startsOnTheTitleAndLogsInToHome() throws Exception {
        GameServer server = GameServer.start(0);
        System.setProperty("brave.server", "localhost:" + server.getPort());
        try {
            LoongActivity activity = GameRunner.start();
            assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_LOGO, 10000));
            long frames = GameView.frameCounter;
            GameRunner.run(1500);
            assertTrue("the game thread runs", GameView.frameCounter > frames);
            assertEquals(GameFunction.getLogo(), GameFunction.getCurrentFunction());

            // the title's start button (LogoFunction.buildMenu puts it at 240,610): 16/1, 16/49, 48/8
            GameRunner.tap(activity.gameView, 240, 610);
            // a new player sees the opening first (48/60); its skip button (350,40) takes two taps,
            // the first from its frame 220 on (about 7 s)
            long end = System.currentTimeMillis() + 25000;
            while (GameFunction.getCurrentFunction() != GameFunction.getHome() && System.currentTimeMillis() < end) {
                GameRunner.tap(activity.gameView, 400, 62);
                GameRunner.run(400);
            }
            assertEquals(GameFunction.getHome(), GameFunction.getCurrentFunction());
        } finally {
            GameRunner.stop();
            server.stop();
            System.clearProperty("brave.server");
        }
    }
}
