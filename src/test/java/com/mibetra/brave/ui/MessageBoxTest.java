package com.mibetra.brave.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.galvoria.brave.GameRunner;
import com.galvoria.brave.GameView;
import com.galvoria.brave.handler.SceneHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import server.GameServer;

/**
 * Boxes on home, tapped where they show: a 420x245 box centred on the screen, its buttons 70 px
 * above its bottom. OK and Cancel tell the callback which button was pressed and close the box; a
 * confirm box with a callback has both; a wait box has none.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageBoxTest {

    @Test
    public void tappedButtonsAnswerTheCallbackAndCloseTheBox() throws Exception {
        GameServer server = GameServer.start(0);
        System.setProperty("brave.server", "localhost:" + server.getPort());
        try {
            GameRunner.home(server, "boxes");
            final List<Integer> answers = new ArrayList<Integer>();
            ButtonCallback callback = new ButtonCallback() {
                public void onResult(int button) {
                    answers.add(button);
                }
            };

            MessageBox.showInfo("", "").setCallback(callback);
            GameRunner.tap(GameView.instance, 135, 479);
            assertEquals(Arrays.asList(MessageBox.BTN_OK), answers);
            assertNull(SceneHelper.getScene().topPanel());

            MessageBox.showInfo("", "").setCallback(callback);
            GameRunner.tap(GameView.instance, 345, 479);
            assertEquals(Arrays.asList(MessageBox.BTN_OK, MessageBox.BTN_CANCEL), answers);
            assertNull(SceneHelper.getScene().topPanel());

            MessageBox.showOk("", "");
            GameRunner.tap(GameView.instance, 240, 479);
            assertNull(SceneHelper.getScene().topPanel());

            MessageBox wait = MessageBox.showConfirm("", "");
            assertNull(wait.findChild("btnOk"));
            GameRunner.tap(GameView.instance, 240, 479);
            assertSame(wait, SceneHelper.getScene().topPanel());
        } finally {
            GameRunner.stop();
            server.stop();
            System.clearProperty("brave.server");
        }
    }
}
