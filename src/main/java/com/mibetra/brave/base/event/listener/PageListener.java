package com.mibetra.brave.base.event.listener;

import com.mibetra.brave.graphics.node.EffectNode;

/** Told by a CallbackAction when its action sequence reaches it, with the node it runs on. */
public interface PageListener {
    void onPageEvent(EffectNode node);
}
