package com.mibetra.brave.engine.manager;

import com.mibetra.brave.engine.action.Action;
import com.mibetra.brave.graphics.node.EffectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Runs every started action: {@link #update(float)} (called once a frame by the Scheduler) steps
 * each one by the elapsed seconds and drops those that have finished.
 */
public final class ActionManager {
    private static ActionManager instance;

    /**
     * The running actions, in the order they were started. The touch thread starts and stops
     * actions while the game loop steps them: every use holds the list's lock (a walk over it in
     * synchronized (scheduler)).
     */
    public final List<Action> scheduler = Collections.synchronizedList(new ArrayList<Action>());

    public static ActionManager getInstance() {
        if (instance == null) {
            instance = new ActionManager();
        }
        return instance;
    }

    public static ActionManager instance() {
        return getInstance();
    }

    /** Starts the action on the node; it is stepped from the next update on. */
    public void addAction(Action action, EffectNode target) {
        scheduler.remove(action);
        action.start(target);
        scheduler.add(action);
    }

    /** Stops the action. */
    public void removeAction(Action action) {
        if (action != null) {
            action.finished = true;
            scheduler.remove(action);
        }
    }

    public void release(Action action) {
        removeAction(action);
    }

    /** Stops every action running on the node. */
    public void stopActions(EffectNode target) {
        synchronized (scheduler) {
            for (Iterator<Action> it = scheduler.iterator(); it.hasNext();) {
                Action action = it.next();
                if (action.target == target) {
                    action.finished = true;
                    it.remove();
                }
            }
        }
    }

    /** Steps every running action by dt seconds; actions started meanwhile begin next frame. */
    public void update(float dt) {
        for (Action action : scheduler.toArray(new Action[0])) {
            if (!action.finished) {
                action.step(dt);
            }
        }
        synchronized (scheduler) {
            for (Iterator<Action> it = scheduler.iterator(); it.hasNext();) {
                if (it.next().finished) {
                    it.remove();
                }
            }
        }
    }
}
