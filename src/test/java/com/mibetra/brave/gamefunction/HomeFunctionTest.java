package com.mibetra.brave.gamefunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.GameRunner;
import com.galvoria.brave.GameView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/**
 * Home's hit areas as the placeholders lay them out: the earn slot (10,605) below the other three
 * opens its row of functions, and the chat strip between the slots and the bottom bar opens chat.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeFunctionTest {

    @Test
    public void earnSlotOpensItsRowAndTheChatStripOpensChat() throws Exception {
        GameServer server = GameServer.start(0);
        System.setProperty("brave.server", "localhost:" + server.getPort());
        try {
            GameRunner.home(server, "hits");
            GameRunner.tap(GameView.instance, 60, 627);
            assertEquals(3, GameFunction.getHome().openSlot);

            GameRunner.tap(GameView.instance, 240, 712);
            assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_CHAT, 10000));
        } finally {
            GameRunner.stop();
            server.stop();
            System.clearProperty("brave.server");
        }
    }
}
