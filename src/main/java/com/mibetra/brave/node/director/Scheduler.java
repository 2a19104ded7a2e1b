package com.mibetra.brave.node.director;

import com.mibetra.brave.engine.manager.ActionManager;

/** The frame clock of the actions: GameView's loop calls update once a frame. */
public final class Scheduler {
    private static Scheduler instance;

    public static Scheduler getInstance() {
        if (instance == null) {
            instance = new Scheduler();
        }
        return instance;
    }

    /** Advances every running action by the frame's seconds. */
    public void update(float seconds) {
        ActionManager.getInstance().update(seconds);
    }
}
