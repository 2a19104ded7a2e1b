/*
 * Moves the node to an absolute point over the given seconds, interpolating between the position
 * read at start and the target.
 */
package com.mibetra.brave.engine.action.timed;

import android.graphics.PointF;

import com.mibetra.brave.engine.action.Action;
import com.mibetra.brave.graphics.node.EffectNode;

/** Moves the node from where it is to the given position. */
public class MoveTo extends Action {
    private final PointF to;
    private float startX;
    private float startY;

    public MoveTo(float seconds, PointF position) {
        duration = seconds;
        to = position;
    }

    @Override
    public void start(EffectNode target) {
        super.start(target);
        // The start point is captured here, so the move begins from wherever earlier actions left
        // the node.
        startX = target.x;
        startY = target.y;
    }

    @Override
    protected void update(float t) {
        // At t = 1 the target is set directly, so the node ends exactly on it; for example, from 0
        // to 100 at t 0.25 gives 25.
        target.x = t == 1f ? to.x : startX + (to.x - startX) * t;
        target.y = t == 1f ? to.y : startY + (to.y - startY) * t;
    }
}
