/*
 * Drives the launcher activity through its lifecycle under Robolectric and checks that it starts
 * the game only after its splash time has run on the main looper. Before the activity is visible
 * nothing has been started and it is not finishing. After the looper idles for
 * SPSplashActivity.DURATION milliseconds, the next started intent names LoongActivity and the
 * splash is finishing.
 */
package com.galvoria.brave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The launcher plays its splash animation and, once it has played, hands on to the game. */
@RunWith(RobolectricTestRunner.class)
public class SPSplashActivityTest {

    @Test
    public void handsOnToTheGameWhenTheSplashAnimationEnds() {
        ActivityController<SPSplashActivity> controller =
                Robolectric.buildActivity(SPSplashActivity.class).create().start().resume();
        SPSplashActivity splash = controller.get();
        // peekNextStartedActivity looks without taking the intent off the queue, so the later
        // getNextStartedActivity still gets it.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        controller.visible();
        // Idling the main looper for exactly DURATION runs every delayed task due within that
        // time, and the hand-on must be one of them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(SPSplashActivity.DURATION));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoongActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
