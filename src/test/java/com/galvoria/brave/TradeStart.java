package com.galvoria.brave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.MessageBox;

import java.io.File;

import server.GameServer;

/** The trade jobs' tests: a new player logged in to home against the server stand-in. */
final class TradeStart {

    final GameServer server;
    final LoongActivity activity;

    TradeStart() throws Exception {
        server = GameServer.start(0);
        System.setProperty("brave.server", "localhost:" + server.getPort());
        MessageBox.dismissAll();
        activity = GameRunner.start();
        assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_LOGO, 10000));
        GameRunner.run(1500);
        GameRunner.tap(activity.gameView, 240, 610);
        long end = System.currentTimeMillis() + 25000;
        while (GameFunction.getCurrentFunction() != GameFunction.getHome() && System.currentTimeMillis() < end) {
            GameRunner.tap(activity.gameView, 400, 62);
            GameRunner.run(400);
        }
        assertEquals(GameFunction.getHome(), GameFunction.getCurrentFunction());
        GameRunner.run(1500);
        // the boxes that entering the world brings (the day's notices)
        MessageBox.dismissAll();
    }

    /** Switches to a function as its catalogue entry does and waits until it is prepared and shown. */
    void open(int functionId) throws Exception {
        GameFunction.switchToFunction(functionId);
        assertTrue(GameRunner.until(functionId, 10000));
        GameRunner.run(1000);
    }

    void tap(int x, int y) throws Exception {
        GameRunner.tap(activity.gameView, x, y);
        GameRunner.run(500);
    }

    void shot(String name) throws Exception {
        GameRunner.shot(activity.gameView, new File("target", name + ".png"));
    }

    void stop() throws Exception {
        GameRunner.stop();
        server.stop();
        System.clearProperty("brave.server");
    }
}
