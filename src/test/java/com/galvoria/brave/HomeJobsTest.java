package com.galvoria.brave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.home.RewardEntry;
import com.galvoria.home.ServerPrize;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.PageDialog;

import engine.core.platform.PlatformService;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/** The home's jobs, played from the start against the world: bars, top row, rewards, settings. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeJobsTest {

    private GameServer server;

    /** A player at home; the first notice showed on arrival and its box is closed. */
    private LoongActivity home() throws Exception {
        server = GameServer.start(0);
        System.setProperty("brave.server", "localhost:" + server.getPort());
        MessageBox.dismissAll();
        LoongActivity activity = GameRunner.home(server, "homejobs");
        assertEquals(1, GameState.notices.size());
        return activity;
    }

    @After
    public void stop() throws Exception {
        GameRunner.stop();
        server.stop();
        System.clearProperty("brave.server");
        PlatformService.mediaEnabled = true;
    }

    /** J8-J11: the grid bar lists the catalogue's group 0, the daily prize is fed and claimed, "+" and the earn slot lead on. */
    @Test
    public void barsDailyPrizeChargeAndActivities() throws Exception {
        LoongActivity activity = home();
        assertNotNull(SceneHelper.getScene().overlay.findButtonByMode(20)); // fate bag page
        assertNull(SceneHelper.getScene().overlay.findButtonByMode(9)); // VIP: no bar lists group 7

        GameRunner.tap(activity.gameView, 450, 377); // the daily prize, due now
        GameRunner.run(1000);
        assertNotNull(SceneHelper.getScene().find("prizeEveryday"));
        GameRunner.tap(activity.gameView, 240, 532); // claim: 48/47 -> 48/54, the next prize waits
        GameRunner.run(1500);
        assertTrue(((ServerPrize) GameState.serverPrizes.get(0)).remaining > 0);

        GameRunner.tap(activity.gameView, 460, 45); // charge "+"
        GameRunner.run(1000);
        assertTrue(SceneHelper.getScene().getActivePopup() instanceof PageDialog);
        SceneHelper.getScene().closeAll();
        GameRunner.run(500);

        GameRunner.tap(activity.gameView, 60, 627); // earn slot: its row; the first cell is the hub
        GameRunner.run(1000);
        GameRunner.tap(activity.gameView, 137, 640);
        assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_ACTIVITY, 10000));
    }

    /** J11: a daily prize of an item (reward type 4) opens its popup with the item. */
    @Test
    public void dailyPrizeOfAnItemOpensItsPopup() throws Exception {
        LoongActivity activity = home();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(4); // an item, as Avatar.read reads it: 3 potions
        out.writeInt(1);
        out.writeInt(1);
        out.writeByte(0);
        out.writeByte(1);
        out.writeUTF("Potion");
        out.writeUTF("");
        out.writeInt(3);
        out.writeShort(1);
        out.writeShort(1);
        out.writeInt(0);
        out.writeInt(0);
        out.writeByte(0);
        out.writeByte(0);
        out.writeUTF("potion");
        ServerPrize prize = new ServerPrize();
        prize.set(1, (byte) 0, 0, bytes.toByteArray());
        SceneHelper.getScene().overlay.getEverydayPrize().set(prize);
        GameRunner.tap(activity.gameView, 450, 377); // the daily prize, due now
        GameRunner.run(1000);
        assertNotNull(SceneHelper.getScene().find("prizeEveryday"));
    }

    /** J12-J16: a sign-in row claimed once, liveness from the tables, the music row, notices, a gift code. */
    @Test
    public void rewardsLivenessSettingsNoticesAndGiftCode() throws Exception {
        LoongActivity activity = home();
        GameRunner.tap(activity.gameView, 377, 377); // rewards: 48/79 -> 48/58
        GameRunner.run(1500);
        assertNotNull(SceneHelper.getScene().find("msgcon1"));
        assertEquals(1, ((RewardEntry) GameState.accumulateRewards.get(0)).getStatus());
        assertEquals(1, GameState.getNoticeCount(0)); // the accumulate tab's badge
        GameRunner.tap(activity.gameView, 400, 277); // its claim: 48/62 -> 48/58, 48/63
        GameRunner.run(1500);
        assertEquals(2, ((RewardEntry) GameState.accumulateRewards.get(0)).getStatus());
        assertEquals(0, GameState.getNoticeCount(0));
        GameRunner.tap(activity.gameView, 416, 117);
        GameRunner.run(800);

        GameRunner.tap(activity.gameView, 310, 377); // liveness: 48/86 -> 48/83
        GameRunner.run(1500);
        assertNotNull(SceneHelper.getScene().find("livenessUI"));
        assertEquals(3, GameState.livenessTasks.size());
        GameRunner.tap(activity.gameView, 400, 220); // row 2's go: its own task's target, the hunt
        assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_HUNT, 10000));
        GameRunner.run(1500);
        GameRunner.tap(activity.gameView, 440, 25); // the hunt's exit
        assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_HOME, 10000));
        GameRunner.run(1000);

        GameRunner.tap(activity.gameView, 430, 672); // settings; its music row
        GameRunner.run(1500);
        GameRunner.tap(activity.gameView, 400, 255);
        GameRunner.run(800);
        assertFalse(PlatformService.mediaEnabled);
        int notices = GameState.notices.size(); // the day's notices, as the last 48/8 told them
        GameRunner.tap(activity.gameView, 400, 190); // the notice row: the next notice
        GameRunner.run(800);
        assertEquals(notices - 1, GameState.notices.size());
        MessageBox.dismissAll();
        SceneHelper.getScene().closeAll();

        AudioManager.submitPresentCode("BRAVE2026"); // 48/75 -> 48/76
        GameRunner.run(1500);
        assertNotNull(SceneHelper.getScene().find("presentcodeprize"));
    }
}
