package com.mibetra.brave.core.anim.keyframe;

import com.mibetra.brave.engine.action.timed.Spawn;

/**
 * The keyframe animation of a sprite: its scale, rotation, alpha and move tracks played side by
 * side. It ends when the longest track ends.
 */
public class Animation extends Spawn
{
    public Animation(Track scale, Track rotation, Track alpha, Track move)
    {
        super(scale, rotation, alpha, move);
    }
}
