package com.mibetra.brave.engine.action.listener;

import com.mibetra.brave.graphics.node.EffectNode;

/** Told by a CallbackAction when its action sequence reaches it, with the node it runs on. */
public interface ActionListener {
    void onComplete(EffectNode node);
}
