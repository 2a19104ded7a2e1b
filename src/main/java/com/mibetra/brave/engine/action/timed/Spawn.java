/*
 * Runs several actions on one node at once. start starts every part, and each step advances the
 * unfinished parts by the same dt; the spawn ends when all parts have ended.
 */
package com.mibetra.brave.engine.action.timed;

import com.mibetra.brave.engine.action.Action;
import com.mibetra.brave.graphics.node.EffectNode;

/** Runs its actions together on the same node; ends with the longest. */
public class Spawn extends Action {
    private final Action[] actions;

    public Spawn(Action... actions) {
        this.actions = actions;
        for (Action action : actions) {
            // The duration is the longest part's: parts of 1 and 3 seconds give 3. With no parts
            // it stays 0.
            duration = Math.max(duration, action.duration);
        }
    }

    @Override
    public void start(EffectNode target) {
        super.start(target);
        for (Action action : actions) {
            action.start(target);
        }
    }

    @Override
    public void step(float dt) {
        elapsed += dt;
        // The spawn is assumed finished, and any part still running after its step clears the
        // flag. Parts that have already ended are skipped, so they are not stepped again and do
        // not hold the spawn open.
        finished = true;
        for (Action action : actions) {
            if (!action.finished) {
                action.step(dt);
                finished &= action.finished;
            }
        }
    }
}
