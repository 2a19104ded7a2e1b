/*
 * Builds a keyframe whose action turns the node over the given seconds, from the rotation it has
 * when the action starts to a fixed angle, rounding each step to whole degrees.
 */
package com.mibetra.brave.core.anim.keyframe;

import com.mibetra.brave.engine.action.Action;
import com.mibetra.brave.graphics.node.EffectNode;

/** Turns the node from its rotation at the start to the given angle in degrees. */
public class RotateKeyframe extends Keyframe
{
    public RotateKeyframe(final float time, final int degrees)
    {
        super(new Action()
        {
            private float from;

            {
                duration = time;
            }

            @Override
            public void start(EffectNode target)
            {
                super.start(target);
                // The start angle is read here, not in the constructor, so the turn begins
                // wherever the keyframe before it left the node.
                from = target.rotation;
            }

            @Override
            protected void update(float t)
            {
                // At t = 1 this gives exactly degrees; for example, from 10 to 100 at t 0.5 gives
                // 55.
                target.setRotation(Math.round(from + (degrees - from) * t));
            }
        });
    }
}
