package com.galvoria.brave.anim;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * A sprite file (".ctn" or ".ani"): the images of a sprite and its animations. The format is
 * big-endian (DataInput):
 * <pre>
 * short imageCount
 * imageCount x { int length; byte[length] image }          (PNG or JPEG)
 * short animationCount
 * animationCount x {
 *     short keyFrame                                         (frame the key frame offset counts from)
 *     short frameCount
 *     frameCount x { short image; short x; short y; short duration }
 * }
 * </pre>
 * A frame shows one image with its top-left corner at (x, y) from the animation's origin for
 * duration update steps. Missing data (null) reads as a file without animations.
 */
public class SpriteFile {
    private byte[] data;
    /** Decoded images; entries become null once cleared. */
    Bitmap[] images;
    /** Per animation, per frame {image, x, y, duration}. */
    int[][][] frames;
    /** Per animation, its key frame. */
    int[] keyFrames;

    public SpriteFile(byte[] data) {
        this.data = data;
    }

    /** Decodes the file once; later calls do nothing. */
    public void parse() {
        if (frames != null) {
            return;
        }
        images = new Bitmap[0];
        frames = new int[0][][];
        keyFrames = new int[0];
        if (data == null) {
            return;
        }
        try {
            DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
            Bitmap[] imgs = new Bitmap[in.readShort()];
            for (int i = 0; i < imgs.length; i++) {
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                imgs[i] = BitmapFactory.decodeByteArray(b, 0, b.length);
            }
            int[][][] anims = new int[in.readShort()][][];
            int[] keys = new int[anims.length];
            for (int a = 0; a < anims.length; a++) {
                keys[a] = in.readShort();
                anims[a] = new int[in.readShort()][];
                for (int f = 0; f < anims[a].length; f++) {
                    anims[a][f] = new int[] { in.readShort(), in.readShort(), in.readShort(), in.readShort() };
                }
            }
            images = imgs;
            frames = anims;
            keyFrames = keys;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Drops the file's bytes; what parse decoded stays. */
    public void close() {
        data = null;
    }

    /** The frames of an animation; none for an animation the file does not have. */
    int[][] framesOf(int animation) {
        parse();
        return animation >= 0 && animation < frames.length ? frames[animation] : new int[0][];
    }

    private int[] frame(int animation, int frame) {
        int[][] f = framesOf(animation);
        return frame < f.length ? f[frame] : null;
    }

    /** The image of one frame, or null. */
    public Bitmap getBitmapFrame(int animation, int frame) {
        int[] f = frame(animation, frame);
        return f == null ? null : images[f[0]];
    }

    /** {x, y} offset of one frame from the origin. */
    public int[] getFrameOffset(int animation, int frame) {
        int[] f = frame(animation, frame);
        return f == null ? new int[2] : new int[] { f[1], f[2] };
    }

    /** Draws the first frame of the first animation with its top-left corner at (x, y). */
    public void drawHead(Graphics g, int x, int y) {
        Bitmap image = getBitmapFrame(0, 0);
        if (image != null) {
            g.drawImage(GameImage.fromBitmap(image), x, y);
        }
    }

    /** Frees the decoded images; frames that show them then draw nothing. */
    public void clear() {
        parse();
        for (int i = 0; i < images.length; i++) {
            if (images[i] != null) {
                images[i].recycle();
                images[i] = null;
            }
        }
    }
}
