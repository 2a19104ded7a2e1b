package com.galvoria.brave;

import static org.junit.Assert.assertTrue;

import com.mibetra.brave.gamefunction.GameFunction;

import java.io.File;

import server.GameServer;

/** The trade jobs' tests: a player of the world logged in to home against the server stand-in. */
final class TradeStart {

    final GameServer server;
    final LoongActivity activity;

    TradeStart() throws Exception {
        server = GameServer.start(0);
        System.setProperty("brave.server", "localhost:" + server.getPort());
        activity = GameRunner.home(server, "trader");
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
