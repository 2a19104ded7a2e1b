package com.galvoria.brave.anim;

import engine.core.graphics.Graphics;

/**
 * A timed visual effect a widget shows over its content: drawn anchored at a point and advanced
 * by the milliseconds of each frame it is drawn on.
 */
public interface Effect {
    void draw(Graphics g, int x, int y, int anchor);

    void update(int elapsedMillis);
}
