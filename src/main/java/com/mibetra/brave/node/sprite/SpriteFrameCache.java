package com.mibetra.brave.node.sprite;

import com.mibetra.brave.engine.sprite.SpriteFactory;

import java.util.HashMap;
import java.util.Map;

/** The frames loaded by name (SpriteFactory.load), kept so that each drawable decodes once. */
public final class SpriteFrameCache {
    private static SpriteFrameCache instance;

    public final Map<String, SpriteFactory> frames = new HashMap<String, SpriteFactory>();

    public static SpriteFrameCache getInstance() {
        if (instance == null) {
            instance = new SpriteFrameCache();
        }
        return instance;
    }
}
