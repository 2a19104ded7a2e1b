package com.mibetra.brave.graphics.action.instant;

import com.mibetra.brave.graphics.node.EffectNode;

/** Told by a CallbackAction when its action sequence reaches it, with the node it runs on. */
public interface ActionCallback {
    void onActionEnd(EffectNode node);
}
