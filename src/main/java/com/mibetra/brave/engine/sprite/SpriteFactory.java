package com.mibetra.brave.engine.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.res.EscortIconIds;

import com.galvoria.brave.LoongActivity;
import com.mibetra.brave.node.sprite.SpriteFrameCache;

import engine.core.graphics.GameImage;
import engine.core.graphics.TextPaint;

/**
 * One image frame that sprites show: a drawable looked up by name (cached in the
 * SpriteFrameCache), an image made elsewhere, or a line of text drawn once into an image.
 */
public class SpriteFactory {
    /** The frame's name in the cache, null when it was not loaded by name. */
    public final String name;
    public GameImage image;

    public SpriteFactory(String name, GameImage image) {
        this.name = name;
        this.image = image;
    }

    /**
     * The frame of the drawable whose field in EscortIconIds has this name, loaded once; an
     * unknown name gives an empty frame. The flag of the callers' shape changes nothing here.
     */
    public static SpriteFactory load(String name, boolean flag) {
        SpriteFactory frame = SpriteFrameCache.getInstance().frames.get(name);
        if (frame == null) {
            GameImage image = null;
            try {
                int id = EscortIconIds.class.getField(name).getInt(null);
                image = GameImage.decodeResource(LoongActivity.instance, id);
            } catch (Exception e) {
                // unknown name: an empty frame, as Widget does for its image names
            }
            frame = new SpriteFactory(name, image);
            SpriteFrameCache.getInstance().frames.put(name, frame);
        }
        return frame;
    }

    public static SpriteFactory create(String name, boolean flag) {
        return load(name, flag);
    }

    public static SpriteFactory get(String name, boolean flag) {
        return load(name, flag);
    }

    /** A frame showing the image (as registered in ImageRegistry). */
    public static SpriteFactory create(GameImage image) {
        return new SpriteFactory(null, image);
    }

    public static SpriteFactory fromImage(GameImage image) {
        return create(image);
    }

    public static SpriteFactory fromTexture(GameImage image) {
        return create(image);
    }

    /** A frame showing the text in one line, color 0xRRGGBB, font size in pixels. */
    public static SpriteFactory fromText(String text, int color, int size) {
        TextPaint paint = TextPaint.ofSize(size);
        paint.setColor(0xff000000 | color);
        int width = Math.max(1, paint.stringWidth(text));
        int height = Math.max(1, paint.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawText(text, 0, -paint.ascent(), paint);
        return create(GameImage.fromBitmap(bitmap));
    }

    public static Sprite createSprite(SpriteFactory frame) {
        return Sprite.create(frame);
    }

    public int getWidth() {
        return image == null ? 0 : image.getWidth();
    }

    public int getHeight() {
        return image == null ? 0 : image.getHeight();
    }

    /** Drops the image and the frame's cache entry. */
    public void release() {
        if (name != null) {
            SpriteFrameCache.getInstance().frames.remove(name);
        }
        image = null;
    }
}
