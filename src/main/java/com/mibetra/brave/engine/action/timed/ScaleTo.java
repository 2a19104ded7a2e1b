/*
 * Scales the node to absolute horizontal and vertical factors over the given seconds,
 * interpolating each axis from the value it has at start.
 */
package com.mibetra.brave.engine.action.timed;

import com.mibetra.brave.engine.action.Action;
import com.mibetra.brave.graphics.node.EffectNode;

/** Changes the node's scale from its current value to the given one. */
public class ScaleTo extends Action {
    private final float toX;
    private final float toY;
    private float fromX;
    private float fromY;

    public ScaleTo(float seconds, float scaleX, float scaleY) {
        duration = seconds;
        toX = scaleX;
        toY = scaleY;
    }

    @Override
    public void start(EffectNode target) {
        super.start(target);
        // This is captured in start, not in the constructor, so the scaling continues from
        // whatever scale the node has when the action begins.
        fromX = target.scaleX;
        fromY = target.scaleY;
    }

    @Override
    protected void update(float t) {
        // At t = 1 the exact target is set; for example, from 1 to 2 at t 0.5 gives 1.5 on that
        // axis.
        target.scaleX = t == 1f ? toX : fromX + (toX - fromX) * t;
        target.scaleY = t == 1f ? toY : fromY + (toY - fromY) * t;
    }
}
