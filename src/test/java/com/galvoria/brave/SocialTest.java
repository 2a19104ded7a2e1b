package com.galvoria.brave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.MessageBox;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/**
 * The social and progress jobs start from home against the world of the server stand-in: a new
 * player logs in and skips the opening.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class SocialTest {

    private GameServer server;
    LoongActivity activity;

    @Before
    public void home() throws Exception {
        server = GameServer.start(0);
        System.setProperty("brave.server", "localhost:" + server.getPort());
        MessageBox.dismissAll();
        activity = GameRunner.start();
        assertTrue("DEBUG " + GameFunction.getCurrentFunction() + " " + LoongActivity.instance + " " + com.galvoria.brave.handler.AudioManager.exitRequested, GameRunner.until(GameFunction.FUNCTION_ID_LOGO, 10000));
        GameRunner.run(1500);
        GameRunner.tap(activity.gameView, 240, 610);
        long end = System.currentTimeMillis() + 25000;
        while (GameFunction.getCurrentFunction() != GameFunction.getHome() && System.currentTimeMillis() < end) {
            GameRunner.tap(activity.gameView, 400, 62);
            GameRunner.run(400);
        }
        assertEquals(GameFunction.getHome(), GameFunction.getCurrentFunction());
    }

    @After
    public void stop() throws Exception {
        GameRunner.stop();
        server.stop();
        System.clearProperty("brave.server");
    }

}
