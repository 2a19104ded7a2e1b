package com.mibetra.brave.engine.texture;

import engine.core.graphics.GameImage;

import java.util.HashMap;
import java.util.Map;

/** Images made at run time, kept under a key; a key registered again takes the new image. */
public final class ImageRegistry {
    public static final Map<String, GameImage> images = new HashMap<String, GameImage>();

    /** Stores the image under the key and returns it (for SpriteFactory.create). */
    public static GameImage register(String key, GameImage image) {
        images.put(key, image);
        return image;
    }

    public static GameImage addImage(String key, GameImage image) {
        return register(key, image);
    }
}
