package com.mibetra.brave.engine.draw.filter;

import com.mibetra.brave.graphics.node.EffectNode;

/** Told by a CallbackAction when its action sequence reaches it, with the node it runs on. */
public interface PaintFilter {
    void apply(EffectNode node);
}
