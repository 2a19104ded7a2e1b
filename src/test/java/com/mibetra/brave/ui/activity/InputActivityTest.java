package com.mibetra.brave.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mibetra.brave.ui.panel.Button2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The entered text goes where the caller asked: onto the target widget (cut to the length the
 * caller allows), or to the static callback that ChatFunction registers by reflection.
 */
@RunWith(RobolectricTestRunner.class)
public class InputActivityTest {

    static String received;

    public static void receive(String s) {
        received = s;
    }

    private static void enter(String text) {
        InputActivity activity = Robolectric.buildActivity(InputActivity.class).setup().get();
        activity.edit.setText(text);
        activity.onClick(null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void putsTheEnteredTextOnItsTarget() throws Exception {
        Button2 field = new Button2("selfname");
        InputActivity.open(field, "", "", 6, null);
        enter("abcdefgh");
        assertEquals("abcdef", field.getText());

        InputActivity.setTarget("hello", InputActivityTest.class.getMethod("receive", String.class));
        InputActivity activity = Robolectric.buildActivity(InputActivity.class).setup().get();
        assertEquals("hello", activity.edit.getText().toString());
        activity.edit.append(" you");
        activity.onClick(null);
        assertEquals("hello you", received);
    }
}
