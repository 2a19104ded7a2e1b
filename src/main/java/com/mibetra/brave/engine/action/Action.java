package com.mibetra.brave.engine.action;

import com.mibetra.brave.engine.manager.ActionManager;
import com.mibetra.brave.graphics.node.EffectNode;

/**
 * Base of every action that changes a node over time (move, fade, scale, frames, callbacks ...).
 * <p>Contract: {@link EffectNode#runAction} hands the action to the {@link ActionManager}, which
 * calls {@link #start(EffectNode)} once and then {@link #step(float)} every frame with the seconds
 * elapsed since the last frame, until {@link #finished} is true; then it drops the action. Setting
 * {@code finished} from outside stops it the same way.
 * <p>A timed subclass sets {@link #duration} (seconds) and overrides {@link #update(float)}, which
 * receives the progress 0..1 (1 on the step that ends it; an action of duration 0 ends in the step
 * it starts). A subclass that needs its own timing overrides {@link #step(float)} instead, adds dt
 * to {@link #elapsed} and sets {@code finished} itself (so that {@link #overshoot()} stays right). Composite actions (Sequence, Spawn, RepeatForever) drive their parts
 * through the same two calls.
 */
public abstract class Action {
    /** True once the action has ended (or has been stopped). */
    public boolean finished;
    /** Length in seconds; 0 for an instant action. */
    public float duration;
    /** Seconds run since {@link #start}. */
    public float elapsed;
    /** The node the action runs on. */
    public EffectNode target;

    /** Binds the action to its node and rewinds it; subclasses read their start values here. */
    public void start(EffectNode target) {
        this.target = target;
        this.elapsed = 0;
        this.finished = false;
    }

    /** Advances the action by dt seconds. */
    public void step(float dt) {
        elapsed += dt;
        if (elapsed >= duration) {
            update(1f);
            finished = true;
        } else {
            update(elapsed / duration);
        }
    }

    /** Applies the state at progress t (0..1). */
    protected void update(float t) {
    }

    /** Seconds this action ran past its end on its last step (handed on by a Sequence). */
    public float overshoot() {
        return Math.max(0f, elapsed - duration);
    }
}
