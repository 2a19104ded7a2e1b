package com.mibetra.brave.core.anim.keyframe;

import com.mibetra.brave.engine.action.interval.Delay;

/** A keyframe that keeps the property as it is for its time. */
public class HoldKeyframe extends Keyframe
{
    public HoldKeyframe(float time)
    {
        super(new Delay(time));
    }
}
