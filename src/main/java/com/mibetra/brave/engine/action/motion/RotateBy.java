/*
 * Turns the node by a relative angle over the given seconds, adding angle times progress to the
 * rotation read at start.
 */
package com.mibetra.brave.engine.action.motion;

import com.mibetra.brave.engine.action.Action;
import com.mibetra.brave.graphics.node.EffectNode;

/** Turns the node by the given degrees (clockwise). */
public class RotateBy extends Action {
    private final float angle;
    private float start;

    public RotateBy(float seconds, float degrees) {
        duration = seconds;
        angle = degrees;
    }

    @Override
    public void start(EffectNode target) {
        super.start(target);
        // This is read on each start, so under RepeatForever a 90-degree turn keeps adding: 0 to
        // 90, then 90 to 180.
        start = target.rotation;
    }

    @Override
    protected void update(float t) {
        target.rotation = start + angle * t;
    }
}
