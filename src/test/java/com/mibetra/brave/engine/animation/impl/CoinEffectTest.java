package com.mibetra.brave.engine.animation.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.PointF;

import com.mibetra.brave.engine.action.instant.CallbackAction;
import com.mibetra.brave.engine.animation.impl.wrapper.EffectWrapper;
import com.mibetra.brave.engine.manager.ActionManager;
import com.mibetra.brave.graphics.action.instant.ActionCallback;
import com.mibetra.brave.graphics.node.EffectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A coin thrown from the pile as ThiefFunction throws it: jump, fall, then its callback once. */
@RunWith(RobolectricTestRunner.class)
public class CoinEffectTest {
    private int calls;

    @Test
    public void coinJumpsFallsAndCallsBackOnce() {
        // CoinParticle runs the effect on its sprite (a node) placed at the particle's position
        EffectNode coin = new EffectNode();
        coin.setPosition(240f, 430f);
        MoveEffect move = new MoveEffect(1f, new PointF(100f, -50f), -100f, 1);
        CompositeEffect effect = new CompositeEffect(new EffectWrapper(move), new GravityEffect(0.5f, 0f, 100f),
                new CallbackAction(new ActionCallback() {
                    @Override
                    public void onActionEnd(EffectNode node) {
                        calls++;
                    }
                }));
        coin.runAction(effect);
        ActionManager manager = ActionManager.getInstance();

        manager.update(0.5f);
        // the top of the jump: halfway across, 100 above the straight line
        assertEquals(290f, coin.x, 1e-3f);
        assertEquals(305f, coin.y, 1e-3f);
        manager.update(0.5f);
        assertEquals(340f, coin.x, 1e-3f);
        assertEquals(380f, coin.y, 1e-3f);
        manager.update(0.25f);
        // the fall speeds up: a quarter of its way in half its time
        assertEquals(405f, coin.y, 1e-3f);
        assertEquals(0, calls);
        manager.update(0.25f);
        assertEquals(480f, coin.y, 1e-3f);
        assertEquals(1, calls);
        manager.update(0.25f);
        assertEquals(1, calls);
        assertFalse(manager.scheduler.contains(effect));
    }
}
