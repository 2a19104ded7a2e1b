package com.mibetra.brave.core.anim.keyframe;

import com.mibetra.brave.engine.action.Action;
import com.mibetra.brave.engine.animation.impl.wrapper.EffectWrapper;

/**
 * One step of a keyframe {@link Track}: it lasts its time in seconds and runs the action that takes
 * one property of the node from the value it finds at its start to the keyframe's value.
 */
public abstract class Keyframe extends EffectWrapper
{
    protected Keyframe(Action action)
    {
        super(action);
    }
}
