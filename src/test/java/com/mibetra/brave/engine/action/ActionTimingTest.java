/*
 * Drives sprite actions through Scheduler updates in fixed frames and checks position, alpha,
 * scale and animation frame at set times. ActionManager's scheduler is static, so clear() empties
 * it before each test and no action runs on from an earlier test. Finished actions leave the
 * scheduler, and a CallbackAction at the end of a sequence fires once per run.
 */
package com.mibetra.brave.engine.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import com.mibetra.brave.engine.action.instant.CallbackAction;
import com.mibetra.brave.engine.action.interval.Delay;
import com.mibetra.brave.engine.action.interval.MoveBy;
import com.mibetra.brave.engine.action.interval.Sequence;
import com.mibetra.brave.engine.action.motion.Animate;
import com.mibetra.brave.engine.action.motion.Animation;
import com.mibetra.brave.engine.action.motion.RepeatForever;
import com.mibetra.brave.engine.action.timed.FadeTo;
import com.mibetra.brave.engine.action.timed.ScaleTo;
import com.mibetra.brave.engine.action.timed.Spawn;
import com.mibetra.brave.engine.action.timed.ease.EaseAction;
import com.mibetra.brave.engine.manager.ActionManager;
import com.mibetra.brave.engine.sprite.Sprite;
import com.mibetra.brave.engine.sprite.SpriteFactory;
import com.mibetra.brave.graphics.action.instant.ActionCallback;
import com.mibetra.brave.graphics.node.EffectNode;
import com.mibetra.brave.node.director.Scheduler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Timing, order and completion of actions as GameView's loop drives them (Scheduler seconds). */
@RunWith(RobolectricTestRunner.class)
public class ActionTimingTest {
    /**
     * JUnit makes a new instance for each test, so this counter starts at zero every time.
     */
    private int calls;
    private EffectNode calledWith;
    private final ActionCallback callback = new ActionCallback() {
        @Override
        public void onActionEnd(EffectNode node) {
            calls++;
            calledWith = node;
        }
    };

    @Before
    public void clear() {
        ActionManager.getInstance().scheduler.clear();
    }

    /**
     * The 1e-4 slack stops float drift from adding one frame too many. For example, run(1f, 0.25f)
     * updates at t = 0, 0.25, 0.5 and 0.75, four frames in all.
     */
    private static void run(float seconds, float frame) {
        for (float t = 0; t < seconds - 1e-4f; t += frame) {
            Scheduler.getInstance().update(frame);
        }
    }

    @Test
    public void sequenceWaitsThenMovesThenCallsBackOnceAndLeaves() {
        Sprite sprite = new Sprite();
        sprite.setPosition(100f, 50f);
        Sequence seq = new Sequence(new Delay(1f), new MoveBy(0.5f, new PointF(10f, -20f)),
                new CallbackAction(callback));
        sprite.runAction(seq);

        // After four quarter-second frames the one-second Delay has used all its time, so the move
        // has not begun and x is still 100.
        run(1f, 0.25f);
        assertEquals(100f, sprite.x, 0f);
        run(0.25f, 0.25f);
        // One frame is half of the 0.5 s MoveBy, giving 100 + 10 * 0.5 = 105.
        assertEquals(105f, sprite.x, 1e-4f);
        assertEquals(0, calls);
        // The second frame ends the move at (110, 30), and the CallbackAction fires with the
        // sprite in that same update.
        run(0.25f, 0.25f);
        assertEquals(110f, sprite.x, 1e-4f);
        assertEquals(30f, sprite.y, 1e-4f);
        assertEquals(1, calls);
        assertSame(sprite, calledWith);
        assertFalse(ActionManager.getInstance().scheduler.contains(seq));
        // The sequence has left the scheduler, so later frames neither call back nor move the
        // sprite.
        run(2f, 0.25f);
        assertEquals(1, calls);
        assertEquals(110f, sprite.x, 1e-4f);
    }

    @Test
    public void spawnEndsWithLongestPartAndFadeEasedScaleLandOnTargets() {
        Sprite sprite = new Sprite();
        sprite.setAlpha(255);
        sprite.setScale(0.4f);
        sprite.runAction(new Sequence(new Spawn(new FadeTo(0.2f, 0),
                new EaseAction(new ScaleTo(0.6f, 2.7f, 1.5f))),
                new CallbackAction(callback)));

        // Seven frames of 0.033 s reach 0.231 s, which is past the fade's 0.2 s, so alpha is 0.
        // The 0.6 s scale is still running, and the callback waits for it.
        run(0.231f, 0.033f);
        assertEquals(0, sprite.alpha);
        assertTrue(sprite.scaleX < 2.7f);
        assertEquals(0, calls);
        // Twelve more frames bring the total to 0.627 s, past 0.6 s, so the Spawn ends with its
        // longest part. The scale then lands exactly on 2.7 by 1.5 before the callback runs.
        run(0.396f, 0.033f);
        assertEquals(2.7f, sprite.scaleX, 0f);
        assertEquals(1.5f, sprite.scaleY, 0f);
        assertEquals(1, calls);
        assertTrue(ActionManager.getInstance().scheduler.isEmpty());
    }

    @Test
    public void repeatForeverRestartsUntilMarkedFinished() {
        Sprite sprite = new Sprite();
        SpriteFactory a = new SpriteFactory("a", null);
        SpriteFactory b = new SpriteFactory("b", null);
        Animation frames = new Animation();
        frames.addFrame(a, 0.08f);
        frames.addFrame(b, 0.08f);
        RepeatForever loop = new RepeatForever(new Animate(frames));
        RepeatForever bounce = new RepeatForever(new Sequence(new MoveBy(0.5f, new PointF(10f, 0f)),
                new MoveBy(0.5f, new PointF(-10f, 0f))));
        sprite.runAction(loop);
        sprite.runAction(bounce);

        // 41 frames of 0.25 s add up to 10.25 s. The bounce has a 1 s period, so it is a quarter
        // second into its first move: 10 * 0.25 / 0.5 = 5.
        run(10.25f, 0.25f);
        assertEquals(5f, sprite.x, 1e-3f);
        assertFalse(loop.finished);
        assertTrue(ActionManager.getInstance().scheduler.contains(loop));
        assertSame(a, sprite.frame); // 10.25 s = 64 loops of 0.16 s + 0.01 s
        // 0.01 + 0.08 = 0.09 falls in b's slot (0.08 to 0.16). Another 0.08 makes 0.17, which
        // wraps to 0.01 in a's slot.
        run(0.08f, 0.08f);
        assertSame(b, sprite.frame);
        run(0.08f, 0.08f);
        assertSame(a, sprite.frame);

        loop.finished = true; // what FlagSetterListener does to stop the speaker's loop
        // With finished set, the next update drops loop while bounce on the same sprite keeps
        // running.
        run(0.25f, 0.25f);
        assertFalse(ActionManager.getInstance().scheduler.contains(loop));
        assertTrue(ActionManager.getInstance().scheduler.contains(bounce));
    }
}
