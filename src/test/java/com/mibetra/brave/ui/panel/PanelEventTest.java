package com.mibetra.brave.ui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.mibetra.brave.base.geom.Rect2;
import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Taps through a panel tree, and a button's pressed skin, as the screens and UiManager use them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PanelEventTest {

    private static final class Recorder implements EventHandler {
        final List<UiEvent> events = new ArrayList<UiEvent>();

        @Override
        public boolean onEvent(UiEvent event) {
            events.add(event);
            return false;
        }
    }

    @Test
    public void tapReachesTopmostShownEnabledChildUnderThePoint() {
        Panel root = new Panel();
        root.setBounds(new Rect2(0, 0, 480, 800));
        Panel box = new Panel();
        root.add(box, new Rect2(100, 100, 200, 200));

        Button below = new Button("below", "");
        Recorder belowEvents = new Recorder();
        below.addListener(belowEvents);
        box.add(below, new Rect2(10, 10, 100, 50));
        Button above = new Button("above", "");
        Recorder aboveEvents = new Recorder();
        above.addListener(aboveEvents);
        box.add(above, new Rect2(10, 10, 100, 50));
        // A caption over the buttons listens to nothing, so taps go through it.
        box.add(new TextLabel(""), new Rect2(0, 0, 200, 200));

        // (150, 130) lies in both buttons: box at 100 plus 10 .. 110 across, 110 .. 160 down.
        Widget hit = root.findTopAt(150, 130);
        assertSame(above, hit);
        hit.dispatchEvent(3, new Placement(150, 130, null));
        assertEquals(1, aboveEvents.events.size());
        UiEvent event = aboveEvents.events.get(0);
        assertEquals(3, event.type);
        assertSame(above, event.source);
        assertEquals(150, event.data.x);
        assertEquals(130, event.data.y);
        assertTrue(belowEvents.events.isEmpty());

        assertNull(root.findTopAt(150, 170)); // under the box, below both buttons
        assertNull(root.findTopAt(50, 130)); // left of the box

        // A disabled or hidden widget neither takes the tap nor hears an event sent to it.
        above.addFlag(Widget.FLAG_DISABLED);
        assertSame(below, root.findTopAt(150, 130));
        above.dispatchEvent(3, new Placement(150, 130, null));
        assertEquals(1, aboveEvents.events.size());
        below.addFlag(Widget.FLAG_HIDDEN);
        assertNull(root.findTopAt(150, 130));
        below.dispatchEvent(3, new Placement(150, 130, null));
        assertTrue(belowEvents.events.isEmpty());

        // A hidden panel hides everything in it.
        below.removeFlag(Widget.FLAG_HIDDEN);
        box.addFlag(Widget.FLAG_HIDDEN);
        assertNull(root.findTopAt(150, 130));
    }

    @Test
    public void buttonShowsPressedSkinWhilePressed() {
        Panel root = new Panel();
        root.setFlags(Widget.DEFAULT_STYLE);
        root.setBounds(new Rect2(0, 0, 40, 40));
        Button button = new Button("ok", "");
        GameImage skin = GameImage.create(20, 10);
        skin.getBitmap().eraseColor(Color.rgb(200, 100, 0));
        button.setSkin(skin);
        root.add(button, new Rect2(10, 10, 20, 10));
        Bitmap screen = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        Graphics g = new Graphics(screen);

        root.render(g);
        assertEquals(Color.rgb(200, 100, 0), screen.getPixel(20, 15));

        // UiManager sends 32768 when the finger goes down and 32769 when it is lifted.
        button.dispatchEvent(32768, new Placement(20, 15, null));
        screen.eraseColor(0);
        root.render(g);
        int pressed = screen.getPixel(20, 15);
        assertTrue(Color.red(pressed) < 200 && Color.green(pressed) < 100);

        button.dispatchEvent(32769, new Placement(20, 15, null));
        screen.eraseColor(0);
        root.render(g);
        assertEquals(Color.rgb(200, 100, 0), screen.getPixel(20, 15));
    }
}
