package com.mibetra.brave.engine.action.motion;

import com.mibetra.brave.engine.sprite.SpriteFactory;

import java.util.ArrayList;
import java.util.List;

/** A list of frames, each shown for its own seconds; played on a sprite by {@link Animate}. */
public class Animation {
    public final List<SpriteFactory> frames = new ArrayList<SpriteFactory>();
    public final List<Float> delays = new ArrayList<Float>();
    /** Sum of the delays, in seconds. */
    public float duration;

    /** Appends a frame (null shows nothing) shown for the given seconds. */
    public void addFrame(SpriteFactory frame, float seconds) {
        frames.add(frame);
        delays.add(seconds);
        duration += seconds;
    }
}
