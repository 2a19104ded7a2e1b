package com.mibetra.brave.engine.task;

/** Called once per tick by whatever schedules it. */
public interface TickListener {
    void onTick();
}
