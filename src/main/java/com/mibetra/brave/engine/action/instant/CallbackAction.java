/*
 * Wraps one of several listener types in an instant action. Each constructor fills a single field,
 * and on its first step the action marks itself finished and calls whichever field is set, passing
 * the node it was started on. Its duration stays 0, so in a Sequence it fires in the same step as
 * the end of the part before it.
 */
package com.mibetra.brave.engine.action.instant;

import com.mibetra.brave.base.event.listener.PageListener;
import com.mibetra.brave.engine.action.Action;
import com.mibetra.brave.engine.action.listener.ActionListener;
import com.mibetra.brave.engine.draw.filter.PaintFilter;
import com.mibetra.brave.engine.loader.callback.LoadCallback;
import com.mibetra.brave.graphics.action.instant.ActionCallback;
import com.mibetra.brave.graphics.node.EffectNode;
import com.mibetra.brave.task.flow.listener.FinishListener;

/**
 * Instant action that calls its listener once, with the node it runs on, when reached (usually
 * as the last part of a Sequence). One constructor per callback interface.
 */
public class CallbackAction extends Action {
    /**
     * Only the field of the constructor used is set; step checks them in this order and calls the
     * first one that is not null.
     */
    private ActionCallback actionCallback;
    private com.mibetra.brave.scene.action.instant.ActionCallback animationCallback;
    private PageListener pageListener;
    private ActionListener actionListener;
    private FinishListener finishListener;
    private LoadCallback loadCallback;
    private PaintFilter paintFilter;

    public CallbackAction(ActionCallback callback) {
        actionCallback = callback;
    }

    public CallbackAction(com.mibetra.brave.scene.action.instant.ActionCallback callback) {
        animationCallback = callback;
    }

    public CallbackAction(PageListener listener) {
        pageListener = listener;
    }

    public CallbackAction(ActionListener listener) {
        actionListener = listener;
    }

    public CallbackAction(FinishListener listener) {
        finishListener = listener;
    }

    public CallbackAction(LoadCallback callback) {
        loadCallback = callback;
    }

    public CallbackAction(PaintFilter filter) {
        paintFilter = filter;
    }

    /**
     * This overrides step instead of update so the listener runs once whatever dt is. elapsed
     * still grows, so with duration 0 overshoot returns the whole dt, which a Sequence passes on
     * to its next part.
     */
    @Override
    public void step(float dt) {
        elapsed += dt;
        // This is set before the listener is called, so the action already counts as ended while
        // the listener runs, even if the listener throws.
        finished = true;
        // This is the node given to start; if step runs before start, the listener receives null.
        EffectNode node = target;
        if (actionCallback != null) {
            actionCallback.onActionEnd(node);
        } else if (animationCallback != null) {
            animationCallback.onAnimationFinish(node);
        } else if (pageListener != null) {
            pageListener.onPageEvent(node);
        } else if (actionListener != null) {
            actionListener.onComplete(node);
        } else if (finishListener != null) {
            finishListener.onFinish(node);
        } else if (loadCallback != null) {
            loadCallback.onLoaded(node);
        } else if (paintFilter != null) {
            paintFilter.apply(node);
        }
    }
}
