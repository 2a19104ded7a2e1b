package com.mibetra.brave.core.anim.keyframe;

import com.mibetra.brave.engine.action.timed.ScaleTo;

/** Scales the node from its scale at the start to the given horizontal and vertical factors. */
public class ScaleKeyframe extends Keyframe
{
    public ScaleKeyframe(float time, float scaleX, float scaleY)
    {
        super(new ScaleTo(time, scaleX, scaleY));
    }
}
