package com.mibetra.brave.task.flow.listener;

import com.mibetra.brave.graphics.node.EffectNode;

/** Told by a CallbackAction when its action sequence reaches it, with the node it runs on. */
public interface FinishListener {
    void onFinish(EffectNode node);
}
