package com.mibetra.brave.core.anim.keyframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.mibetra.brave.engine.manager.ActionManager;
import com.mibetra.brave.graphics.node.EffectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The opening scene's keyframe tracks as its sprites run them (scale, rotation, alpha, move). */
@RunWith(RobolectricTestRunner.class)
public class KeyframeAnimationTest {
    private final ActionManager manager = ActionManager.getInstance();

    /** Runs the manager for the given seconds in frames of a quarter second. */
    private void run(float seconds) {
        for (float t = 0; t < seconds; t += 0.25f) {
            manager.update(0.25f);
        }
    }

    @Test
    public void tracksInterpolateHoldAndEndAfterTheirTimes() {
        // OpeningScene's sprites are nodes; Sprite.setAnimation runs the animation as runAction does
        EffectNode sprite = new EffectNode();
        sprite.setAlpha(0);
        sprite.setPosition(240f, 400f);
        Track move = new Track(new Keyframe[] {new HoldKeyframe(1f), new MoveKeyframe(1f, new PointF(340f, 300f))});
        Animation animation = new Animation(
                new Track(new Keyframe[] {new ScaleKeyframe(1f, 2f, 2f)}),
                new Track(new Keyframe[] {new HoldKeyframe(0.5f), new RotateKeyframe(1f, 90)}),
                new Track(new Keyframe[] {new AlphaKeyframe(1f, 255)}),
                move);
        assertEquals(2f, move.duration, 0f);
        sprite.runAction(animation);

        run(0.5f);
        assertEquals(1.5f, sprite.scaleX, 1e-4f);
        assertEquals(128, sprite.alpha, 1);
        assertEquals(0f, sprite.rotation, 0f);
        assertEquals(240f, sprite.x, 0f);
        run(0.5f);
        assertEquals(2f, sprite.scaleY, 1e-4f);
        assertEquals(255, sprite.alpha);
        assertEquals(45f, sprite.rotation, 1f);
        assertEquals(400f, sprite.y, 0f);
        run(0.5f);
        assertEquals(90f, sprite.rotation, 0f);
        assertEquals(290f, sprite.x, 1e-3f);
        assertEquals(350f, sprite.y, 1e-3f);
        assertFalse(animation.finished);
        run(0.5f);
        assertEquals(340f, sprite.x, 1e-3f);
        assertEquals(300f, sprite.y, 1e-3f);
        assertTrue(animation.finished);
        assertFalse(manager.scheduler.contains(animation));

        // A key table that gives a track no keyframe leaves that track empty: it ends at once.
        Animation empty = new Animation(new Track(new Keyframe[0]), new Track(new Keyframe[0]),
                new Track(new Keyframe[0]), new Track(new Keyframe[0]));
        sprite.runAction(empty);
        run(0.25f);
        assertTrue(empty.finished);
        assertEquals(340f, sprite.x, 1e-3f);
    }
}
