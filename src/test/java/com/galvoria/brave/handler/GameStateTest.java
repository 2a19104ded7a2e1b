package com.galvoria.brave.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.a.chat.LivenessTask;
import com.galvoria.home.RewardButton;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the screens rest on through GameState: tables the server sends are found by id, badge
 * counts follow the data, and the loading dialog stays while any load or wait is running.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStateTest {

    @Before
    public void setUp() {
        LoongActivity.instance = Robolectric.buildActivity(LoongActivity.class).get();
        GameState.reset();
    }

    /** The game tables of 48/8 with one row in each of the tables a test looks up. */
    private static byte[] tables() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeShort(1); // configs: id 15, price 300, free 1, paid 2
        out.writeInt(15); out.writeInt(300); out.writeInt(1); out.writeInt(2);
        out.writeShort(1); // exp books: function 32
        out.writeInt(32);
        for (int v : new int[] {1, 2, 5, 40, 3, 0, 0, 0, 0, 0, 0, 0})
            out.writeInt(v);
        out.writeShort(1); // functions: 29 opens at level 12, bonus
        out.writeInt(29); out.writeInt(12); out.writeBoolean(true); out.writeInt(100); out.writeInt(200);
        out.writeShort(0); // vip configs
        out.writeShort(0); // unlock conditions
        out.writeShort(2); // pay offers of function 10: plain and vip
        out.writeInt(10); out.writeBoolean(false); out.writeInt(0); out.writeInt(20); out.writeInt(5);
        out.writeInt(10); out.writeBoolean(true); out.writeInt(3); out.writeInt(7); out.writeInt(0);
        out.writeShort(0); // containers
        out.writeShort(0); // exp table
        out.writeShort(0); // level records
        out.writeShort(0); // vip records
        out.writeShort(0); // battle buffs
        out.writeInt(30);
        out.writeShort(2); // liveness tasks: 10 and 20 points, both needing 3
        for (int i = 1; i <= 2; i++) {
            out.writeUTF(""); out.writeInt(i); out.writeInt(3); out.writeInt(10 * i); out.writeBoolean(true);
        }
        out.writeShort(2); // liveness rewards: at 10 and at 30 points
        out.writeInt(1); out.writeInt(10); out.writeBoolean(false);
        out.writeInt(2); out.writeInt(30); out.writeBoolean(false);
        out.writeShort(0); // morale items
        out.writeBoolean(false); // no resurrect item
        out.writeShort(0); // notices
        return bytes.toByteArray();
    }

    @Test
    public void lookupsFindTheRecordsThePlayerDataCarried() throws IOException {
        GameState.applyHeader(tables());

        assertEquals(300, GameState.getConfig(15).price);
        ExpBookItem book = GameState.getExpBook(32);
        assertEquals(40, book.cost);
        assertEquals(3, book.remaining);
        // 48/46 updates the record that every screen then reads under its own getter
        GameState.findExpBook(32).rate = 9;
        assertEquals(9, GameState.getBookItem(32).rate);
        assertEquals(12, GameState.getFunction(29, true).unlockLevel);
        assertTrue(GameState.hasBonus(29));
        assertEquals(20, GameState.a(10).c);
        assertEquals(3, GameState.a(10, true).a);
        assertNull(GameState.getConfig(16));
    }

    @Test
    public void badgesFollowTheData() throws IOException {
        GameState.applyHeader(tables());
        assertEquals(0, GameState.getLivenessBadgeCount());
        ((LivenessTask) GameState.livenessTasks.get(0)).progress = 3; // 10 points: first reward reached
        assertEquals(1, GameState.getLivenessBadgeCount());
        ((LivenessTask) GameState.livenessTasks.get(1)).progress = 3; // 30 points: both
        assertEquals(2, GameState.getLivenessBadgeCount());
        GameState.onNewDay();
        assertEquals(0, GameState.getLivenessBadgeCount());

        // day rewards: claimable, not reached, claimable; accumulate: one claimable
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        int[][] states = { { 1, 0, 1 }, { 1 }, {}, {}, {} };
        for (int[] list : states) {
            out.writeShort(list.length);
            for (int state : list) { // a row: kind, title, state, no rewards
                out.writeByte(0); out.writeUTF(""); out.writeByte(state); out.writeInt(0);
            }
        }
        GameState.setRewardData(bytes.toByteArray());
        assertEquals(3, GameState.getRewardBadgeCount());
        RewardButton.markDayReward(1);
        RewardButton.markRewardAt(0);
        assertEquals(1, GameState.getRewardBadgeCount());
    }

    @Test
    public void theLoadingDialogStaysUntilTheLastLoadOrWaitEnds() {
        GameState.beginLoading();
        GameState.beginLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(GameState.loadingDialog);
        GameState.endLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(GameState.loadingDialog);
        GameState.showWaiting();
        GameState.endLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(GameState.loadingDialog);
        GameState.endWaiting();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(GameState.loadingDialog);
        // an end without a begin does not go below zero
        GameState.endLoading();
        GameState.beginLoading();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(GameState.loadingDialog);
    }
}
