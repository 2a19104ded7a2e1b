package com.mibetra.brave.engine.action.motion;

import com.mibetra.brave.engine.action.Action;
import com.mibetra.brave.graphics.node.EffectNode;

/** Restarts its action each time it ends; never ends by itself (stop it with finished = true). */
public class RepeatForever extends Action {
    private final Action action;

    public RepeatForever(Action action) {
        this.action = action;
    }

    @Override
    public void start(EffectNode target) {
        super.start(target);
        action.start(target);
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        action.step(dt);
        while (action.finished) {
            float left = action.overshoot();
            action.start(target);
            if (left <= 0f || action.duration <= 0f) {
                return;
            }
            action.step(left);
        }
    }
}
