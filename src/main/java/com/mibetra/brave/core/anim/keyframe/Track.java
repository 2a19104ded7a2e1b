package com.mibetra.brave.core.anim.keyframe;

import com.mibetra.brave.engine.action.interval.Sequence;
import com.mibetra.brave.graphics.node.EffectNode;

/**
 * Keyframes of one property played one after the other; each starts where the one before left
 * the node. The track lasts the sum of their times; an empty track ends at once.
 */
public class Track extends Sequence
{
    private final boolean empty;

    public Track(Keyframe[] keyframes)
    {
        super(keyframes);
        empty = keyframes.length == 0;
    }

    @Override
    public void start(EffectNode target)
    {
        if (empty)
        {
            this.target = target;
            finished = true;
        } else
        {
            super.start(target);
        }
    }
}
