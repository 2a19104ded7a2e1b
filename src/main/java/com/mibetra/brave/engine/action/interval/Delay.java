package com.mibetra.brave.engine.action.interval;

import com.mibetra.brave.engine.action.Action;

/** Waits the given seconds, changing nothing. */
public class Delay extends Action {
    public Delay(float seconds) {
        duration = seconds;
    }
}
