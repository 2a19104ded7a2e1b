package com.mibetra.brave.core.anim.keyframe;

import android.graphics.PointF;

import com.mibetra.brave.engine.action.timed.MoveTo;

/** Moves the node in a straight line from its position at the start to the given point. */
public class MoveKeyframe extends Keyframe
{
    public MoveKeyframe(float time, PointF position)
    {
        super(new MoveTo(time, position));
    }
}
