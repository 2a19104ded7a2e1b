package com.mibetra.brave.engine.loader.callback;

import com.mibetra.brave.graphics.node.EffectNode;

/** Told by a CallbackAction when its action sequence reaches it, with the node it runs on. */
public interface LoadCallback {
    void onLoaded(EffectNode node);
}
