// Stand-in for the MotionWelder animation player library (com.studio.motionwelder), which is not part of the project.
package com.studio.motionwelder;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Plays one animation: a list of frames, each an image drawn at an offset from the animation's
 * origin for a number of update steps. A looping animation starts over after its last frame; any
 * other one stops on its last frame and reports finished. Written from what its callers use.
 */
public class MSimpleAnimationPlayer {
    /** Paint every frame is drawn with; callers may change its colour filter. */
    public Paint paint = new Paint();
    /** Index of the frame shown. */
    public int frame;
    /** Set once a non-looping animation has shown its last frame for its full duration. */
    public boolean finished;

    private final Bitmap[] images;
    /** Per frame: image index, x offset, y offset, duration in steps. */
    private final int[][] frames;
    private final int keyFrame;
    private final boolean loop;
    private int steps;

    /**
     * @param images   the images the frames refer to (an entry may be null once released)
     * @param frames   per frame {image, x, y, duration}
     * @param keyFrame the frame keyFrameOffset counts from
     */
    public MSimpleAnimationPlayer(Bitmap[] images, int[][] frames, int keyFrame, boolean loop) {
        this.images = images;
        this.frames = frames;
        this.keyFrame = keyFrame;
        this.loop = loop;
        this.finished = frames.length == 0;
    }

    public int getFrameCount() {
        return frames.length;
    }

    /** Frames since the key frame: negative before it, 0 on it. */
    public int keyFrameOffset() {
        return frame - keyFrame;
    }

    /** Advances one step. */
    public void update() {
        if (finished || ++steps < frames[frame][3]) {
            return;
        }
        steps = 0;
        if (frame + 1 < frames.length) {
            frame++;
        } else if (loop) {
            frame = 0;
        } else {
            finished = true;
        }
    }

    /** Draws the current frame with the origin at (x, y). */
    public void draw(Canvas canvas, int x, int y) {
        if (frames.length == 0) {
            return;
        }
        int[] f = frames[frame];
        Bitmap image = images[f[0]];
        if (image != null) {
            canvas.drawBitmap(image, x + f[1], y + f[2], paint);
        }
    }
}
