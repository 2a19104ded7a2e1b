/*
 * Moves the node by a fixed offset over the given seconds. start records where the node stands,
 * and update adds the offset scaled by the progress.
 */
package com.mibetra.brave.engine.action.interval;

import android.graphics.PointF;

import com.mibetra.brave.engine.action.Action;
import com.mibetra.brave.graphics.node.EffectNode;

/** Moves the node by the given distance. */
public class MoveBy extends Action {
    private final PointF delta;
    private float startX;
    private float startY;

    public MoveBy(float seconds, PointF delta) {
        duration = seconds;
        this.delta = delta;
    }

    @Override
    public void start(EffectNode target) {
        super.start(target);
        // This is read on each start, so a MoveBy that is restarted moves again from where the
        // node then is.
        startX = target.x;
        startY = target.y;
    }

    @Override
    protected void update(float t) {
        target.x = startX + delta.x * t;
        target.y = startY + delta.y * t;
    }

    /** The same move backwards. */
    public MoveBy reverse() {
        // The reverse keeps the duration, negates the offset and shares no state with this action.
        return new MoveBy(duration, new PointF(-delta.x, -delta.y));
    }
}
