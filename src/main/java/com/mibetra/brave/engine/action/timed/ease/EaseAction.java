package com.mibetra.brave.engine.action.timed.ease;

import com.mibetra.brave.engine.action.Action;
import com.mibetra.brave.graphics.node.EffectNode;

/**
 * Runs its action with ease-in-out timing: slow at both ends, fast in the middle. Each step
 * advances the inner action to the eased share of its time.
 */
public class EaseAction extends Action {
    private final Action action;

    public EaseAction(Action action) {
        this.action = action;
        duration = action.duration;
    }

    @Override
    public void start(EffectNode target) {
        super.start(target);
        action.start(target);
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        float t = elapsed >= duration ? 1f : elapsed / duration;
        float eased = t < 0.5f ? 2f * t * t : 1f - 2f * (1f - t) * (1f - t);
        // the last step moves the inner action by its whole length, which surely ends it
        action.step(t == 1f ? duration : eased * duration - action.elapsed);
        finished = action.finished;
    }
}
