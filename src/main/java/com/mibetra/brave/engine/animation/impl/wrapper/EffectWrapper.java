package com.mibetra.brave.engine.animation.impl.wrapper;

import com.mibetra.brave.engine.action.Action;
import com.mibetra.brave.graphics.node.EffectNode;

/** Holds one effect as a part of a composite effect and runs it unchanged. */
public class EffectWrapper extends Action
{
    private final Action effect;

    public EffectWrapper(Action effect)
    {
        this.effect = effect;
        duration = effect.duration;
    }

    @Override
    public void start(EffectNode target)
    {
        super.start(target);
        effect.start(target);
    }

    @Override
    public void step(float dt)
    {
        effect.step(dt);
        elapsed = effect.elapsed;
        finished = effect.finished;
    }
}
