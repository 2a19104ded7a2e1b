package com.mibetra.brave.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.handler.SceneHelper;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.Placement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * A box's OK and Cancel buttons tell its callback which button was pressed and close the box; a
 * wait box has no button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageBoxTest {

    @Test
    public void eachButtonAnswersTheCallbackAndClosesTheBox() {
        LoongActivity.instance = Robolectric.buildActivity(LoongActivity.class).get();
        Images.loadAll();
        final List<Integer> answers = new ArrayList<Integer>();
        ButtonCallback callback = new ButtonCallback() {
            public void onResult(int button) {
                answers.add(button);
            }
        };

        MessageBox ask = new MessageBox("ask", "", true, MessageBox.BTN_OK_CANCEL, null);
        ask.setListener(callback);
        ask.prepare();
        SceneHelper.getScene().show(ask);
        assertSame(ask, SceneHelper.getScene().findPanel("ask"));
        ask.findChild("btnOk").dispatchEvent(3, new Placement(0, 0, null));
        assertEquals(Arrays.asList(MessageBox.BUTTON_OK), answers);
        assertNull(SceneHelper.getScene().findPanel("ask"));

        MessageBox again = new MessageBox("again", "", true, MessageBox.STYLE_CONFIRM, null);
        again.setCallback(callback);
        SceneHelper.getScene().show(again);
        again.findChild("btnCancel").dispatchEvent(3, new Placement(0, 0, null));
        assertEquals(Arrays.asList(MessageBox.BUTTON_OK, MessageBox.BUTTON_NO), answers);
        assertNull(SceneHelper.getScene().findPanel("again"));

        assertNull(MessageBox.showNotice("", "").findChild("btnOk"));
    }
}
