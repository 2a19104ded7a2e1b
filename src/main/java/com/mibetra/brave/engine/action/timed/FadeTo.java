package com.mibetra.brave.engine.action.timed;

import com.mibetra.brave.engine.action.Action;
import com.mibetra.brave.graphics.node.EffectNode;

/** Changes the node's opacity from its current value to the given one (0..255). */
public class FadeTo extends Action {
    private final int to;
    private int from;

    public FadeTo(float seconds, int alpha) {
        duration = seconds;
        to = alpha;
    }

    @Override
    public void start(EffectNode target) {
        super.start(target);
        from = target.alpha;
    }

    @Override
    protected void update(float t) {
        target.alpha = Math.round(from + (to - from) * t);
    }
}
