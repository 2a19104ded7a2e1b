/*
 * Drives the arena and camp screens end to end under Robolectric against a local game server,
 * through GameRunner taps in the game's 480x800 coordinates. Each test starts its own server on a
 * free port, logs in at home as "camper" and opens the arena slot's row, then taps through panels
 * and checks GameState, the scene's screens and the camp function's entries. Teardown ends the
 * game thread before the server and clears the setting.
 */
package com.galvoria.brave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.MessageBox;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/**
 * The arena (J28) and the camp (J29), both behind the home "arena" slot (10,520), whose row holds
 * the arena (first cell, 100,520) and the camp (second cell, 175,520).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArenaCampTest {

    private GameServer server;
    private LoongActivity activity;

    @Before
    public void toHome() throws Exception {
        // Port 0 takes a free port; the port it got goes into "brave.server" before home starts
        // the game, which connects there.
        server = GameServer.start(0);
        System.setProperty("brave.server", "localhost:" + server.getPort());
        activity = GameRunner.home(server, "camper");
        // Opens the arena slot's row, which both tests then tap a cell of.
        GameRunner.tap(activity.gameView, 60, 541);
        GameRunner.run(1000);
    }

    @After
    public void stop() throws Exception {
        // The game thread is asked to end and waited for before the server it talks to stops.
        GameRunner.stop();
        server.stop();
        System.clearProperty("brave.server");
    }

    @Test
    public void campJoinsWorshipsWhileMeritLastsListsAndLeaves() throws Exception {
        GameRunner.tap(activity.gameView, 212, 557);
        assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_CAMP, 10000));
        GameRunner.run(500);
        GameRunner.tap(activity.gameView, 240, 230); // join the first camp
        GameRunner.run(1000);
        for (int i = 0; i < 3; i++) { // worship: 20 merit pays for two
            GameRunner.tap(activity.gameView, 65, 662);
            GameRunner.run(800);
        }
        // Two worships leave merit at 0, so the third is refused with a box left as the top panel,
        // dismissed before the next tap.
        assertEquals(0, GameState.LocalPlayer.merit);
        assertNotNull("the third is refused", SceneHelper.getScene().topPanel());
        MessageBox.dismissAll();
        GameRunner.tap(activity.gameView, 295, 662); // ranking
        GameRunner.run(1000);
        assertNotNull(SceneHelper.getScene().findScreen("msgcon7"));
        assertEquals(4, GameState.LocalPlayer.shownCampRanks.size());
        // This point closes the open panel before the next row button is tapped.
        GameRunner.tap(activity.gameView, 416, 117);
        GameRunner.run(500);
        GameRunner.tap(activity.gameView, 180, 662); // members
        GameRunner.run(1000);
        assertEquals(3, GameFunction.getCampFunction().entries.size());
        GameRunner.tap(activity.gameView, 416, 117);
        GameRunner.run(500);
        GameRunner.tap(activity.gameView, 410, 662); // leave
        GameRunner.run(1000);
        // Reopening the members list after leaving shows no entries.
        GameRunner.tap(activity.gameView, 180, 662);
        GameRunner.run(1000);
        assertEquals(0, GameFunction.getCampFunction().entries.size());
    }

    @Test
    public void arenaLoadsItsFormAndItsRankPanelShowsTheWorldsPlayers() throws Exception {
        GameRunner.tap(activity.gameView, 137, 557);
        GameRunner.run(2000);
        assertNotNull("frmPKUI loaded", SceneHelper.getScene().findScreen("frmPKUI"));
        // the reward preview's request when it holds no rows (RewardPreviewListener)
        AudioManager.request((byte) 49, (byte) 59);
        GameRunner.run(1500);
        assertNotNull(SceneHelper.getScene().findScreen("msgcon4"));
        assertEquals(4, GameState.rankRewards.size()); // three residents and the player
        // Streak rewards come back in the same answer, also four rows.
        assertEquals(4, GameState.streakRewards.size());
    }
}
