package com.galvoria.brave.graphics;

import com.galvoria.brave.font.FontFace;

import engine.core.graphics.Graphics;

/**
 * A frame strip: one image holding frames side by side (digits, glyphs, icons), drawn by frame
 * index. Read by BitmapFontLoader.
 */
public class BitmapFont {
    /** The strip image; prepare it before drawing. */
    public FontFace texture;
    private final int[] frameX;
    private final int[] frameWidth;

    public BitmapFont(FontFace texture, int[] frameX, int[] frameWidth) {
        this.texture = texture;
        this.frameX = frameX;
        this.frameWidth = frameWidth;
    }

    /**
     * Draws frame index turned by a Graphics region transform and placed by a Graphics anchor at
     * (x, y); a frame the strip lacks draws nothing.
     */
    public void drawFrame(Graphics g, int index, int x, int y, int transform, int anchor) {
        if (texture.image != null && index >= 0 && index < frameX.length) {
            g.drawRegion(texture.image, frameX[index], frameWidth[index], texture.image.getHeight(), transform, x, y, anchor);
        }
    }

    /** Draws frame index with its top-left corner at (x, y). */
    public void drawFrame(Graphics g, int index, int x, int y) {
        drawFrame(g, index, x, y, 0, 20);
    }

    public void draw(Graphics g, int index, int x, int y) {
        drawFrame(g, index, x, y);
    }

    public int getFrameWidth(int index) {
        return index >= 0 && index < frameWidth.length ? frameWidth[index] : 0;
    }

    /** Every frame is as tall as the strip. */
    public int getFrameHeight(int index) {
        return texture.image == null ? 0 : texture.image.getHeight();
    }
}
