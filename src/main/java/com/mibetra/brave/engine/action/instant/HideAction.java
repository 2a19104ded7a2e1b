package com.mibetra.brave.engine.action.instant;

import com.mibetra.brave.engine.action.Action;

/** Instant action that hides the node. */
public class HideAction extends Action {
    @Override
    protected void update(float t) {
        target.visible = false;
    }
}
