package com.mibetra.brave.core.anim.keyframe;

import com.mibetra.brave.engine.action.timed.FadeTo;

/** Fades the node from its opacity at the start to the given opacity (0..255). */
public class AlphaKeyframe extends Keyframe
{
    public AlphaKeyframe(float time, int alpha)
    {
        super(new FadeTo(time, alpha));
    }
}
