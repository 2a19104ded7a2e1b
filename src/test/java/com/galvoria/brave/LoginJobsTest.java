package com.galvoria.brave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.galvoria.brave.handler.PacketDispatcher;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.net.Packet;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.activity.BugFeedBackActivity;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.GameServer;
import server.UpdateServer;

/** The title's website button, the server break's relogin, the update and the bug report. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginJobsTest {

    private GameServer server;
    private LoongActivity activity;

    @Before
    public void startOnTheTitle() throws Exception {
        server = GameServer.start(0);
        System.setProperty("brave.server", "localhost:" + server.getPort());
        MessageBox.dismissAll();
        activity = GameRunner.start();
        assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_LOGO, 10000));
        // the menu slides in before the buttons take taps
        GameRunner.run(1500);
    }

    @After
    public void stop() throws Exception {
        GameRunner.stop();
        server.stop();
        System.clearProperty("brave.server");
    }

    /** J1: the website button (240,730) opens the game's web page. */
    @Test
    public void theWebsiteButtonOpensTheWebPage() throws Exception {
        GameRunner.tap(activity.gameView, 240, 738);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(activity.getWapUrl("URL"), web.getDataString());
    }

    /** J4: a dropped connection brings the break screen (11), which logs in again (48/8) to home. */
    @Test
    public void aDroppedConnectionLogsInAgainToHome() throws Exception {
        GameRunner.tap(activity.gameView, 240, 610);
        assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_OPENING, 10000));
        server.drop();
        assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_RELOGIN, 5000));
        assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_HOME, 15000));
    }

    /** J5: Back on the title asks first (Cancel stays); on home the exit panel goes back to the game, then quits. */
    @Test
    public void theBackKeyAsksThenGoesBackOrQuits() throws Exception {
        GameRunner.key(activity, 4);
        // the box's Cancel (274,452 142x54 in the centred 420x245 box)
        GameRunner.tap(activity.gameView, 345, 479);
        assertFalse(activity.isFinishing());
        toHome();
        GameRunner.key(activity, 4);
        assertNotNull(SceneHelper.getScene().findScreen("confirmExitWidget"));
        // "backgame" (280,640): the panel closes and home's bars come back
        GameRunner.tap(activity.gameView, 360, 670);
        assertNull(SceneHelper.getScene().findScreen("confirmExitWidget"));
        java.lang.reflect.Field menus = SceneHelper.getScene().getClass().getDeclaredField("overlayActive");
        menus.setAccessible(true);
        assertTrue(menus.getBoolean(SceneHelper.getScene()));
        GameRunner.key(activity, 4);
        // "quitgame" (40,630)
        GameRunner.tap(activity.gameView, 120, 660);
        assertTrue(activity.isFinishing());
    }

    /** J2: the loading screen (0) on the way to the map and its instance, the transition (12) on the way to a battle. */
    @Test
    public void theTransitionHandsOnToTheBattle() throws Exception {
        toHome();
        // the day's notice box's OK, then the map slot's row and its first cell, the stage map
        GameRunner.tap(activity.gameView, 240, 479);
        GameRunner.tap(activity.gameView, 60, 371);
        GameRunner.run(800);
        GameRunner.tap(activity.gameView, 137, 371);
        assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_LOADING, 5000));
        assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_STAGE, 15000));
        GameRunner.run(2000);
        // the level 1-1 (past its low fight power dialog), then its instance's slot: a fight
        GameRunner.tap(activity.gameView, 110, 600);
        GameRunner.run(1000);
        GameRunner.tap(activity.gameView, 135, 480);
        assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_INSTANCE, 10000));
        GameRunner.run(1500);
        GameRunner.tap(activity.gameView, 150, 530);
        assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_LOADBATTLE, 5000));
        assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_BATTLE, 10000));
    }

    /** J6: with a download address the start's version check offers the update, and Download fetches it. */
    @Test
    public void anUpdateIsOfferedAndDownloaded() throws Exception {
        UpdateServer site = UpdateServer.start("Hero.apk", new byte[64 * 1024]);
        try {
            LoongActivity.networkManager.downloadUrl = site.getUrl();
            activity.handler.sendEmptyMessage(100);
            GameRunner.run(500);
            AlertDialog prompt = (AlertDialog) LoongActivity.networkManager.confirmDialog;
            assertTrue(prompt.isShowing());
            prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            long end = System.currentTimeMillis() + 5000;
            while (site.getDownloads() == 0 && System.currentTimeMillis() < end)
                GameRunner.run(50);
            assertEquals(1, site.getDownloads());
            assertTrue(ShadowDialog.getLatestDialog() != prompt && ShadowDialog.getLatestDialog().isShowing());
        } finally {
            site.stop();
            // the download task writes where the code names it
            new java.io.File("/sdcard/Hero.apk").delete();
        }
    }

    /** J7: a report sent from the form (127/1) is accepted (127/2), which closes the form. */
    @Test
    public void aBugReportIsSentAndAccepted() throws Exception {
        GameRunner.tap(activity.gameView, 240, 610);
        assertTrue(GameRunner.until(GameFunction.FUNCTION_ID_OPENING, 10000));
        BugFeedBackActivity form = Robolectric.buildActivity(BugFeedBackActivity.class).setup().get();
        ((EditText) view(form, 1)).setText("the map does not load");
        view(form, 2).performClick();
        long end = System.currentTimeMillis() + 5000;
        while (!form.isFinishing() && System.currentTimeMillis() < end)
            GameRunner.run(50);
        assertEquals(1, form.resultCode);
        assertTrue(form.isFinishing());
    }

    /** J7: an error reply reaches the form when it is on top, and lets the player send again. */
    @Test
    public void anErrorReplyReachesTheFormOnTop() throws Exception {
        BugFeedBackActivity form = Robolectric.buildActivity(BugFeedBackActivity.class).setup().get();
        Button send = (Button) view(form, 2);
        send.setEnabled(false);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(form, BugFeedBackActivity.class);
        shadowOf((ActivityManager) form.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(top));
        Packet error = new Packet(new byte[] { 127, 1, 1 }, new byte[] { 127, 1, 0, 1, 'x' });
        PacketDispatcher.dispatch(error);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, form.resultCode);
        assertTrue(send.isEnabled());
    }

    /** The title's start button logs a new player in; the opening's skip button (from its frame 220) leads home. */
    private void toHome() throws Exception {
        GameRunner.tap(activity.gameView, 240, 610);
        long end = System.currentTimeMillis() + 25000;
        while (GameFunction.getCurrentFunction() != GameFunction.getHome() && System.currentTimeMillis() < end) {
            GameRunner.tap(activity.gameView, 400, 62);
            GameRunner.run(400);
        }
        GameRunner.run(1000);
    }

    /** The form's views in the order it lays them out: title, text, send. */
    private static android.view.View view(BugFeedBackActivity form, int index) {
        ViewGroup content = (ViewGroup) form.findViewById(android.R.id.content);
        return ((ViewGroup) content.getChildAt(0)).getChildAt(index);
    }
}
