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

import org.junit.Test;

public class TasksTest extends SocialTest {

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
