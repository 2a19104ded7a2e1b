package com.mibetra.brave.ui;

import static org.junit.Assert.assertEquals;

import com.galvoria.brave.GameRunner;
import com.galvoria.brave.GameView;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/**
 * J27: a battle buff bought in the dialog (48/97) is paid with one of its items and raises the
 * kind's percent (48/98); the world refuses a buff over the cap.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BattleBuffDialogTest {

    @Test
    public void buffsRaiseThePercentUpToTheCap() throws Exception {
        GameServer server = GameServer.start(0);
        System.setProperty("brave.server", "localhost:" + server.getPort());
        try {
            GameRunner.home(server, "buyer");
            // the dialog as its opener (a form's script) would show it: kind 0, buyLevel
            SceneHelper.getScene().pushScreen(new BattleBuffDialog(0));
            GameRunner.run(500);
            // the slots' icons (64x64) at 48 + 90 i, 100 in the box at 44,308: 20 %, then 10 %
            GameRunner.tap(GameView.instance, 304, 440);
            GameRunner.run(1000);
            assertEquals(20, GameState.LocalPlayer.buyLevel);
            GameRunner.tap(GameView.instance, 214, 440);
            GameRunner.run(1000);
            assertEquals(30, GameState.LocalPlayer.buyLevel);
            GameRunner.shot(GameView.instance, new File("target", "J27t-buffs.png"));
            // 5 % more would pass the cap (30 %): refused
            GameRunner.tap(GameView.instance, 124, 440);
            GameRunner.run(1000);
            assertEquals(30, GameState.LocalPlayer.buyLevel);
        } finally {
            GameRunner.stop();
            server.stop();
            System.clearProperty("brave.server");
        }
    }
}
