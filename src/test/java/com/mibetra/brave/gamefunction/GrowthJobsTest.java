package com.mibetra.brave.gamefunction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.GameRunner;
import com.galvoria.brave.GameView;
import com.galvoria.brave.a.chat.Actor;
import com.galvoria.brave.handler.ConfigStore;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.item.Buff;
import com.mibetra.brave.gamefunction.buff.RecruitInfo;
import com.galvoria.brave.handler.SceneHelper;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.panel.FightPowerFrames;
import com.mibetra.brave.ui.panel.Slider;
import com.mibetra.brave.ui.panel.Placement;
import com.mibetra.brave.ui.panel.UiEvent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/** The growth jobs (recruit, exp book, hunt and fate bag, farm, power-up page), each entered from home against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GrowthJobsTest {

    private GameServer server;

    @Before
    public void logIn() throws Exception {
        server = GameServer.start(0);
        System.setProperty("brave.server", "localhost:" + server.getPort());
        MessageBox.dismissAll();
        GameRunner.home(server, "grower");
        assertEquals(GameFunction.getHome(), GameFunction.getCurrentFunction());
    }

    @After
    public void stop() throws Exception {
        GameRunner.stop();
        server.stop();
        System.clearProperty("brave.server");
    }

    private static void open(int function) throws InterruptedException {
        GameFunction.switchToFunction(function);
        assertTrue(GameRunner.until(function, 10000));
        GameRunner.run(1000);
    }

    /** J30: every offered companion is listed; two join, the next costs more coin than held. */
    @Test
    public void recruitsTwoCompanionsAndRefusesOneBeyondTheCoinsHeld() throws Exception {
        open(GameFunction.FUNCTION_ID_RECRUIT);
        RecruitFunction recruit = GameFunction.getRecruitFunction();
        assertEquals(4, recruit.candidates.size());
        int units = GameState.LocalPlayer.actors.size();
        for (int i = 1; i <= 2; i++) { // the first candidate each time: no stage needed, cheapest first
            recruit.tryRecruit();
            GameRunner.run(1500);
            assertEquals(units + i, GameState.LocalPlayer.actors.size());
        }
        RecruitInfo costly = (RecruitInfo) recruit.candidates.get(0);
        assertFalse(costly.isAvailable());
        recruit.tryRecruit();
        GameRunner.run(1500);
        assertEquals(units + 2, GameState.LocalPlayer.actors.size());
        assertEquals(2, recruit.candidates.size());
    }

    /** J35: a fill with gems tops the pool up; holding pours it into the hero, who levels up. */
    @Test
    public void fillsThePoolWithGemsAndPoursItIntoTheHero() throws Exception {
        open(GameFunction.FUNCTION_ID_EXPBOOK);
        ExpInjectFunction book = GameFunction.getExpBookFunction();
        int fills = GameState.getExpBook(32).remaining;
        book.fillUpButton.dispatchEvent(3, new Placement(0, 0, null));
        GameRunner.run(1500);
        assertTrue(book.currentExp > 0);
        assertEquals(fills - 1, GameState.getExpBook(32).remaining);
        Actor hero = (Actor) GameState.LocalPlayer.actors.get(0);
        int level = hero.level;
        InjectButtonListener inject = new InjectButtonListener(book);
        inject.onEvent(new UiEvent(32768, new Placement(245, 620, null), null));
        GameRunner.run(2000);
        inject.onEvent(new UiEvent(32769, new Placement(245, 620, null), null));
        GameRunner.run(1500);
        assertTrue(((Actor) GameState.LocalPlayer.actors.get(0)).level > level);
    }

    /** J35: the book left with exp in its pool and entered again paints before its first cycle, without the gauge frame that leaving recycled. */
    @Test
    public void reentersTheBookWithExpInItsPool() throws Exception {
        open(GameFunction.FUNCTION_ID_EXPBOOK);
        ExpInjectFunction book = GameFunction.getExpBookFunction();
        book.fillUpButton.dispatchEvent(3, new Placement(0, 0, null));
        GameRunner.run(1500);
        assertTrue(book.currentExp > 0);
        open(GameFunction.FUNCTION_ID_HOME);
        open(GameFunction.FUNCTION_ID_EXPBOOK);
        assertEquals(book, GameFunction.getCurrentFunction());
    }

    /** J32 and J33: a pray and an auto pray fill the grid; stored fates reach the bag; slot 1 opens at level 10, so the new hero's is refused. */
    @Test
    public void praysForFatesStoresThemAndWearsOne() throws Exception {
        open(GameFunction.FUNCTION_ID_HUNT);
        HuntFunction hunt = GameFunction.getHunt();
        hunt.huntState = 1;
        HuntFunction.startPray(hunt, false);
        GameRunner.run(2500);
        assertEquals(1, hunt.belles.size());
        hunt.huntState = 3;
        HuntFunction.requestBatchHunt();
        GameRunner.run(7000);
        assertTrue(hunt.belles.size() > 1);
        HuntFunction.requestStoreAll(hunt);
        GameRunner.run(1500);
        assertTrue(hunt.belles.isEmpty());
        assertFalse(GameState.LocalPlayer.fateBag.isEmpty());
        Buff fate = (Buff) GameState.LocalPlayer.fateBag.get(0);
        FateBagFunction bag = new FateBagFunction();
        bag.equipFate(fate);
        GameRunner.run(1500);
        assertNull(GameState.LocalPlayer.fateSlots[0]);
        assertTrue(GameState.LocalPlayer.fateBag.contains(fate));
        // no play reaches level 10: the world's player is raised there, and the worn fate comes back with the bag (51/24, 51/17)
        Object player = worldPlayer();
        Field level = player.getClass().getDeclaredField("level");
        level.setAccessible(true);
        level.setInt(player, 10);
        bag.equipFate(fate);
        GameRunner.run(1500);
        assertEquals(fate, GameState.LocalPlayer.fateSlots[0]);
        int bagged = GameState.LocalPlayer.fateBag.size();
        bag.unloadFate(fate, 1);
        GameRunner.run(1500);
        assertNull(GameState.LocalPlayer.fateSlots[0]);
        assertEquals(bagged + 1, GameState.LocalPlayer.fateBag.size());
    }

    /** J33: eat all into the best fate (an Ember eating a Spark); 51/18 brings it back not levelled, so no level-up box follows the OK. */
    @Test
    public void eatsAllWithoutALevelUpBoxWhenTheKeptFateStays() throws Exception {
        HuntFunction hunt = prayAndAutoPray();
        HuntFunction.requestSellBelle(GameState.LocalPlayer.id * 1000 + 3); // the first Spark drawn (the world's fate ids count the draws)
        GameRunner.run(1500);
        HuntFunction.requestStoreAll(hunt);
        GameRunner.run(1500);
        assertEquals(2, GameState.LocalPlayer.fateBag.size());
        MessageBox.dismissAll();
        new EatAllListener(new FateBagFunction()).onEvent(new UiEvent(3, 0, null));
        GameRunner.tap(GameView.instance, 135, 479);
        GameRunner.run(1500);
        assertEquals(1, ((Buff) GameState.LocalPlayer.fateBag.get(0)).level);
        assertNull(SceneHelper.getScene().topPanel());
    }

    /** J33: with every fate in the bag locked, eat all finds no fate to keep and asks nothing. */
    @Test
    public void eatAllAsksNothingWhenEveryFateIsLocked() throws Exception {
        HuntFunction hunt = prayAndAutoPray();
        HuntFunction.requestStoreAll(hunt);
        GameRunner.run(1500);
        assertTrue(GameState.LocalPlayer.fateBag.size() > 1);
        for (Object fate : GameState.LocalPlayer.fateBag)
            ((Buff) fate).locked = true;
        MessageBox.dismissAll();
        new EatAllListener(new FateBagFunction()).onEvent(new UiEvent(3, 0, null));
        GameRunner.run(500);
        assertNull(SceneHelper.getScene().topPanel());
    }

    /** J32: a pray that the world refuses (its gold spent meanwhile) comes back empty; the ball then prays again. */
    @Test
    public void aRefusedPrayLeavesTheBallToPrayAgain() throws Exception {
        open(GameFunction.FUNCTION_ID_HUNT);
        Field gold = worldPlayer().getClass().getDeclaredField("gold");
        gold.setAccessible(true);
        gold.setInt(worldPlayer(), 0);
        HuntFunction hunt = GameFunction.getHunt();
        hunt.freeHunt = false;
        MessageBox.dismissAll();
        GameRunner.tap(GameView.instance, 240, 535);
        GameRunner.run(1500);
        assertEquals(0, hunt.huntState);
        assertTrue(hunt.belles.isEmpty());
        gold.setInt(worldPlayer(), 1000);
        GameRunner.tap(GameView.instance, 240, 535);
        GameRunner.run(2500);
        assertEquals(1, hunt.belles.size());
    }

    /** Opens the hunt with 1100 gold, prays once and auto prays: two Sparks and an Ember among junk. */
    private HuntFunction prayAndAutoPray() throws Exception {
        open(GameFunction.FUNCTION_ID_HUNT);
        Object player = worldPlayer();
        Field gold = player.getClass().getDeclaredField("gold");
        gold.setAccessible(true);
        gold.setInt(player, 1100);
        HuntFunction hunt = GameFunction.getHunt();
        hunt.huntState = 1;
        HuntFunction.startPray(hunt, false);
        GameRunner.run(2500);
        hunt.huntState = 3;
        HuntFunction.requestBatchHunt();
        GameRunner.run(7000);
        return hunt;
    }

    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** The world's record of the local player. */
    private Object worldPlayer() throws Exception {
        Object world = field(server, "world");
        Method find = world.getClass().getDeclaredMethod("find", int.class);
        find.setAccessible(true);
        return find.invoke(world, GameState.LocalPlayer.id);
    }

    /** J31: a plowed plot is planted for money; a locked one is refused and stays empty. */
    @Test
    public void plantsAPlowedPlotAndNotALockedOne() throws Exception {
        open(GameFunction.FUNCTION_ID_FARM);
        FarmPlot plowed = (FarmPlot) FarmScreen.getPlots().get(0);
        FarmPlot locked = (FarmPlot) FarmScreen.getPlots().get(5);
        assertTrue(plowed.idle);
        assertFalse(locked.idle || locked.ready);
        for (int field = 0; field <= 5; field += 5) {
            GameFunction.getFarm().onPlotClicked(0); // the plant-type panel, which the listener closes
            ConfigStore.putInt("FieldID", field);
            new PlantMoneyListener(GameFunction.getFarm(), null).onEvent(new UiEvent(3, 0, null));
            GameRunner.run(1500);
        }
        assertTrue(plowed.planted);
        assertTrue(plowed.remainingTime > 0);
        assertFalse(locked.planted);
    }

    /** J34: the power-up page (catalogue entry frmUpgradeEquip) holds the panels its replies (53/8, 53/22) fill. */
    @Test
    public void opensThePowerUpPageWithThePanelsItsRepliesFill() throws Exception {
        SceneHelper.getScene().openPage("frmUpgradeEquip", "ui_upgradeequip", true);
        GameRunner.run(1500);
        PanelScreen page = SceneHelper.getScene().find("frmUpgradeEquip");
        assertTrue(page.findByName("upgradePanel") instanceof Slider);
        assertTrue(page.findByName("fightPower_Frames") instanceof FightPowerFrames);
    }
}
