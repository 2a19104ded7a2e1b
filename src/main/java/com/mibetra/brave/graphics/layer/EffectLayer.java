package com.mibetra.brave.graphics.layer;

import com.mibetra.brave.graphics.node.EffectNode;
import com.mibetra.brave.node.director.Director;

/**
 * A layer of effect nodes. The shared one ({@link #getInstance()}) hangs in the Director's root,
 * so its nodes are drawn every frame around the screen centre; a layer made with new is drawn by
 * its owner. Removing a node stops its actions.
 */
public class EffectLayer extends EffectNode {
    private static EffectLayer instance;

    public static EffectLayer getInstance() {
        if (instance == null) {
            instance = new EffectLayer();
            Director.getInstance().addChild(instance);
        }
        return instance;
    }

    public void add(EffectNode node) {
        addChild(node);
    }

    public void remove(EffectNode node) {
        removeChild(node);
        node.stopAllActions();
    }

    public void closePage(EffectNode page) {
        remove(page);
    }
}
