package com.mibetra.brave.node.director;

import com.mibetra.brave.graphics.node.EffectNode;

/**
 * Holds the root of the scene tree that GameView draws over every screen each frame; the root
 * sits at the centre (240, 400) of the 480x800 game screen.
 */
public final class Director {
    private static Director instance;

    public final EffectNode rootNode = new EffectNode();

    private Director() {
        rootNode.setPosition(240f, 400f);
    }

    public static Director getInstance() {
        if (instance == null) {
            instance = new Director();
        }
        return instance;
    }

    public void addChild(EffectNode node) {
        rootNode.addChild(node);
    }

    /** Takes the node out of the scene and stops its actions. */
    public void remove(EffectNode node) {
        rootNode.removeChild(node);
        node.stopAllActions();
    }
}
