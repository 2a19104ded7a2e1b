package com.galvoria.brave;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/**
 * The social and progress jobs start from home against the world of the server stand-in: a new
 * player who has seen the opening logs in.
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
        activity = GameRunner.home(server, "social");
    }

    @After
    public void stop() throws Exception {
        GameRunner.stop();
        server.stop();
        System.clearProperty("brave.server");
    }

}
