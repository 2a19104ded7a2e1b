package com.galvoria.brave.media;

import engine.core.graphics.Graphics;

/**
 * A clip played over a scene (the opening): drawn each frame until its status turns to -1
 * (ended), then released.
 */
public interface ClipPlayer {
    /** -1 once the clip has ended. */
    int getStatus();

    void draw(Graphics g);

    void release();
}
