package com.mibetra.brave.engine.action.interval;

import com.mibetra.brave.engine.action.Action;
import com.mibetra.brave.graphics.node.EffectNode;

/**
 * Runs its actions one after another on the same node; the time one part runs past its end goes
 * to the next, and instant parts end in the step they start.
 */
public class Sequence extends Action {
    private final Action[] actions;
    private int index;

    public Sequence(Action... actions) {
        this.actions = actions;
        for (Action action : actions) {
            duration += action.duration;
        }
    }

    @Override
    public void start(EffectNode target) {
        super.start(target);
        index = 0;
        actions[0].start(target);
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        while (true) {
            Action action = actions[index];
            action.step(dt);
            if (!action.finished) {
                return;
            }
            dt = action.overshoot();
            if (++index == actions.length) {
                finished = true;
                return;
            }
            actions[index].start(target);
        }
    }

    @Override
    public float overshoot() {
        return actions[actions.length - 1].overshoot();
    }
}
