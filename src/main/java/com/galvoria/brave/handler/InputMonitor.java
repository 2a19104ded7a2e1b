package com.galvoria.brave.handler;

import android.os.SystemClock;

/**
 * Notes when the player last touched the UI (every widget event reports here).
 */
public final class InputMonitor {

    /** Uptime in milliseconds of the last UI event. */
    public static long lastActivity = SystemClock.uptimeMillis();

    public static void onActivity() {
        lastActivity = SystemClock.uptimeMillis();
    }
}
