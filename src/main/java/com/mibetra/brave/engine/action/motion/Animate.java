package com.mibetra.brave.engine.action.motion;

import com.mibetra.brave.engine.action.Action;
import com.mibetra.brave.engine.sprite.Sprite;

/** Shows the frames of an {@link Animation} on a sprite, each for its time, once. */
public class Animate extends Action {
    private final Animation animation;

    public Animate(Animation animation) {
        this.animation = animation;
        duration = animation.duration;
    }

    @Override
    protected void update(float t) {
        int last = animation.frames.size() - 1;
        float time = Math.min(elapsed, duration);
        int i = 0;
        while (i < last && time >= animation.delays.get(i)) {
            time -= animation.delays.get(i);
            i++;
        }
        ((Sprite) target).setFrame(animation.frames.get(i));
    }
}
