package com.mibetra.brave.graphics.action.instant;

import com.mibetra.brave.engine.action.Action;

/** Instant action that makes the node visible. */
public class ShowAction extends Action {
    @Override
    protected void update(float t) {
        target.visible = true;
    }
}
