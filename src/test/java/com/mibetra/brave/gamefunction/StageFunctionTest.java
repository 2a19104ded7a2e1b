package com.mibetra.brave.gamefunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.GameRunner;
import com.galvoria.brave.GameView;
import com.galvoria.brave.StageLevel;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.BattleFailDialog;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.StageResultScreen;
import com.mibetra.brave.ui.PanelScreen;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/**
 * The stage maps (6, elite 8) and their instance (13) against the world of the server stand-in:
 * the map opens on the progress the world sends (49/22), a locked level says so, a level asking
 * more fight power than the player has asks first, then leads into its instance (49/54, 49/55);
 * the instance's slots are fought (49/1, 49/50) until the level passes (49/52) and the next opens;
 * a passed level is swept (49/32, 49/89, 49/39, 49/90); an elite level shows its popup (49/38,
 * 49/58) and its fight leads into the elite instance.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StageFunctionTest {

    private static final int LEVEL_1_1 = 1 << 16 | 1 << 8 | 1;

    private static GameServer server;

    /** Logs in to home and opens the stage map from the map slot's row. */
    private static void open(String passport) throws Exception {
        server = GameServer.start(0);
        System.setProperty("brave.server", "localhost:" + server.getPort());
        GameRunner.home(server, passport);
        // home's map slot: its row (stage, elite, instance), then the row's first cell
        GameRunner.tap(GameView.instance, 60, 371);
        GameRunner.run(1000);
        GameRunner.tap(GameView.instance, 137, 371);
        assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_STAGE, 15000));
        GameRunner.run(1500);
    }

    private static void close() throws Exception {
        GameRunner.stop();
        server.stop();
        System.clearProperty("brave.server");
    }

    /** Taps 1-1 and fights on past the low fight power dialog, into the instance. */
    private static void enterFirstLevel() throws Exception {
        GameRunner.tap(GameView.instance, 110, 600);
        GameRunner.run(1000);
        assertTrue(SceneHelper.getScene().getActivePopup() instanceof BattleFailDialog);
        GameRunner.tap(GameView.instance, 135, 480);
        assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_INSTANCE, 8000));
        GameRunner.run(2000);
    }

    /** Leaves the instance through its close box (49/51), back to the map. */
    private static void leave() throws Exception {
        GameRunner.tap(GameView.instance, 440, 25);
        GameRunner.run(1000);
        GameRunner.tap(GameView.instance, 135, 479);
        assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_STAGE, 10000));
        GameRunner.run(1500);
    }

    /** Fights the battle the instance went to and taps its result away, back to the instance. */
    private static void fight() throws Exception {
        assertTrue("the slot's fight", GameRunner.until(GameFunction.FUNCTION_ID_BATTLE, 8000));
        for (int i = 0; i < 60 && !GameRunner.until(GameFunction.FUNCTION_ID_INSTANCE, 1000); i++) {
            GameRunner.tap(GameView.instance, 240, 532);
        }
        GameRunner.run(2000);
    }

    @Test
    public void mapOpensOnTheWorldsProgressAndALevelLeadsIntoItsInstance() throws Exception {
        try {
            open("mapper");
            assertTrue(GameState.LocalPlayer.stageDataReady);
            // 1-3 is not open yet
            GameRunner.tap(GameView.instance, 380, 330);
            assertNotNull(SceneHelper.getScene().findPanel("click_unopenstage"));
            GameRunner.tap(GameView.instance, 240, 479);
            // the bag is what the world lists (48/8); with no place left, 1-1 is not entered
            int capacity = GameState.LocalPlayer.bagCapacity;
            GameState.LocalPlayer.bagCapacity = GameState.LocalPlayer.bagItems.size();
            GameRunner.tap(GameView.instance, 110, 600);
            GameRunner.run(1000);
            assertNotNull(SceneHelper.getScene().findPanel("bagfull_tip"));
            MessageBox.dismissAll();
            GameState.LocalPlayer.bagCapacity = capacity;
            enterFirstLevel();
            assertEquals(LEVEL_1_1, GameState.LocalPlayer.stages.currentId);
            // each entry spends 6 of the world's 30 stamina, as it tells (48/8): the client's own
            // check keeps the sixth out with its low-stamina box
            for (int i = 1; i < 5; i++) {
                leave();
                enterFirstLevel();
            }
            leave();
            GameRunner.tap(GameView.instance, 110, 600);
            GameRunner.run(1000);
            assertEquals(0, GameState.LocalPlayer.stamina);
            assertTrue(SceneHelper.getScene().getActivePopup() instanceof MessageBox);
            assertEquals(GameFunction.FUNCTION_ID_STAGE, GameFunction.getCurrentFunction().getFunctionId());
        } finally {
            close();
        }
    }

    /** J24 then J23: a level is passed through its instance, then swept. */
    @Test
    public void instanceFightsItsSlotsToPassTheLevelWhichIsThenSwept() throws Exception {
        try {
            open("fighter");
            enterFirstLevel();
            // slot 1 fights at once; slot 2 speaks its line first
            GameRunner.tap(GameView.instance, 150, 530);
            fight();
            StageLevel level = GameState.LocalPlayer.stages.find(LEVEL_1_1);
            assertTrue(level.getSlot(1).cleared);
            assertFalse(level.passed);
            GameRunner.tap(GameView.instance, 320, 350);
            GameRunner.run(1000);
            GameRunner.tap(GameView.instance, 240, 400);
            fight();
            assertTrue(level.passed);
            // the level's items are in the bag as the world tells it (48/8)
            assertEquals(1, GameState.LocalPlayer.getItemCount(502));
            // the rewards (49/52), then the level's result; its OK: the map, 1-2 open
            GameRunner.tap(GameView.instance, 240, 593);
            GameRunner.run(3000);
            assertTrue(SceneHelper.getInstance().topScreen() instanceof StageResultScreen);
            GameRunner.tap(GameView.instance, 240, 543);
            assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_STAGE, 10000));
            assertTrue(GameState.LocalPlayer.stages.isLevelOpen(1 << 16 | 2 << 8 | 1));

            // the passed level: mode choice, normal (49/32 -> 49/33), then sweep once (49/89)
            GameRunner.run(1500);
            GameRunner.tap(GameView.instance, 110, 600);
            GameRunner.run(2500);
            GameRunner.tap(GameView.instance, 70, 625);
            GameRunner.run(2500);
            StageResultScreen.resultMode = -1;
            GameRunner.tap(GameView.instance, 360, 523);
            GameRunner.run(3000);
            assertEquals("the sweep's result", 3, StageResultScreen.resultMode);
            assertEquals("the sweep's item", 2, GameState.LocalPlayer.getItemCount(501));
        } finally {
            close();
        }
    }

    /** J24: a morale item used from the instance's panel (48/91): 48/92 refreshes its count and flames. */
    @Test
    public void moraleItemUsedRefreshesThePanelsCountAndTheFlames() throws Exception {
        try {
            open("torch");
            enterFirstLevel();
            GameRunner.tap(GameView.instance, 150, 530);
            fight();
            // a battle took a flame: four; the panel (right of them) lists the world's Torch, x2
            GameRunner.tap(GameView.instance, 313, 84);
            GameRunner.run(1000);
            PanelScreen panel = SceneHelper.getInstance().findScreen("moraleItemUI");
            assertEquals("x2", panel.findWidget("moraleiconlab0").getText());
            Rect2 torch = panel.findWidget("moraleicon0").getAbsoluteBounds();
            GameRunner.tap(GameView.instance, torch.x + torch.width / 2, torch.y + torch.height / 2);
            GameRunner.run(2500);
            assertEquals("x1", panel.findWidget("moraleiconlab0").getText());
            Field shown = InstanceStageFunction.class.getDeclaredField("moraleShown");
            shown.setAccessible(true);
            assertEquals(5, shown.getInt(GameFunction.getInstanceFunction()));
        } finally {
            close();
        }
    }

    @Test
    public void eliteLevelShowsItsPopupAndItsFightLeadsIntoTheEliteInstance() throws Exception {
        try {
            open("elite");
            // the portal (catalogue item 8)
            GameRunner.tap(GameView.instance, 30, 60);
            assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_STAGE_ELITE, 10000));
            GameRunner.run(1500);
            GameRunner.tap(GameView.instance, 150, 560);
            GameRunner.run(2500);
            assertNotNull(SceneHelper.getScene().findScreen("frmEliteStage"));
            GameRunner.tap(GameView.instance, 155, 525);
            assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_INSTANCE, 8000));
            assertEquals(1, GameFunction.getInstanceFunction().getMode());
        } finally {
            close();
        }
    }
}
