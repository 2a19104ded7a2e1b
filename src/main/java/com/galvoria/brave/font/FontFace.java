package com.galvoria.brave.font;

import engine.core.graphics.GameImage;

/**
 * The glyph sheet of a bitmap font: the encoded strip image, decoded when prepared.
 */
public class FontFace {
    private final byte[] data;
    /** The decoded strip; null until prepare (or when the font has no image). */
    public GameImage image;

    public FontFace(byte[] data) {
        this.data = data;
    }

    /** Decodes the strip image once. */
    public void prepare() {
        if (image == null && data != null && data.length > 0) {
            image = GameImage.decode(data);
        }
    }
}
