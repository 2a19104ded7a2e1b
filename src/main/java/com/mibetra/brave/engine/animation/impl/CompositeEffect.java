package com.mibetra.brave.engine.animation.impl;

import com.mibetra.brave.engine.action.instant.CallbackAction;
import com.mibetra.brave.engine.action.interval.Sequence;
import com.mibetra.brave.engine.animation.impl.wrapper.EffectWrapper;

/** A coin's flight: its move, then its fall, then the callback that ends it, one after another. */
public class CompositeEffect extends Sequence
{
    public CompositeEffect(EffectWrapper move, GravityEffect fall, CallbackAction done)
    {
        super(move, fall, done);
    }
}
