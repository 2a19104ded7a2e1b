package com.galvoria.brave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.a.chat.TaskHolder;
import com.galvoria.brave.game.TaskManager;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.LevelUpNotifier;
import com.galvoria.home.GuideQueue;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.MessageBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/** The social and progress jobs, each from home against the world of the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SocialTest {

    private GameServer server;
    private LoongActivity activity;

    @Before
    public void home() throws Exception {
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
    }

    @After
    public void stop() throws Exception {
        GameRunner.stop();
        server.stop();
        System.clearProperty("brave.server");
    }

    /**
     * J42, J44, J43: the world's tasks arrive on entering (52/1); recruiting finishes the first
     * (52/4: state 3, its celebration); handing it in (52/2) removes it (52/3) and its exp makes
     * level 2 (48/55), told on the speaker (55/2 type -9), and the guide to the hunt follows (48/39).
     * Handing in an unfinished task is refused.
     */
    @Test
    public void aFinishedTaskIsHandedInForALevelUpAndTheHuntGuide() throws Exception {
        assertEquals(2, GameState.LocalPlayer.tasks.size());
        TaskHolder recruit = GameState.LocalPlayer.findTask(101);
        TaskHolder friend = GameState.LocalPlayer.findTask(102);
        assertEquals(0, recruit.state);

        TaskManager.setCurrentTask(friend);
        TaskManager.commitTask();
        AudioManager.sendCommand((byte) 48, (byte) 14, 1);
        GameRunner.run(1500);
        assertEquals(3, recruit.state);
        assertNotNull(LevelUpNotifier.findPending(2));
        assertNotNull(GameState.LocalPlayer.findTask(102));

        TaskManager.setCurrentTask(recruit);
        TaskManager.commitTask();
        GameRunner.run(1500);
        assertNull(GameState.LocalPlayer.findTask(101));
        assertEquals(2, GameState.LocalPlayer.level);
        assertNotNull(LevelUpNotifier.findPending(1));
        assertTrue(GameView.currentSpeaker != null || GameView.hasSpeech());
        assertTrue(GuideQueue.hasPendingGuide(false));
    }
}
