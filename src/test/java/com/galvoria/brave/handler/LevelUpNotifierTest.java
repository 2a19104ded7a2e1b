package com.galvoria.brave.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.LoongActivity;
import com.mibetra.brave.gamefunction.GameFunction;

import engine.core.graphics.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A queued notice is an IntPair with its type in value and its state in offset: waiting (0), then
 * playing (1) once a pass starts it, then finished (2) when its effect ends, after which the next
 * pass drops it. One notice per type is queued.
 */
@RunWith(RobolectricTestRunner.class)
public class LevelUpNotifierTest {

    @Test
    public void aNoticeGoesFromWaitingToPlayingToFinishedAndLeaves() {
        LoongActivity.instance = Robolectric.buildActivity(LoongActivity.class).get();
        GameFunction.setCurrGameFunction(new GameFunction(99) {
            public void init() {}
            public void cycle() {}
            public boolean isPrepared() { return true; }
            public void paint(Graphics graphics) {}
            public void reset() {}
            public void release() {}
        });

        LevelUpNotifier.requestQuestClear();
        LevelUpNotifier.requestQuestClear();
        IntPair notice = LevelUpNotifier.findPending(2);
        assertEquals(2, notice.value);
        assertEquals(0, notice.offset);

        LevelUpNotifier.processPending();
        assertEquals(1, notice.offset);
        LevelUpNotifier.processPending();
        assertTrue(LevelUpNotifier.isShowing());

        LevelUpNotifier.markFinished(2);
        assertEquals(2, notice.offset);
        assertFalse(LevelUpNotifier.isShowing());
        LevelUpNotifier.processPending();
        assertNull(LevelUpNotifier.findPending(2));
        assertFalse(LevelUpNotifier.hasPending());
    }
}
