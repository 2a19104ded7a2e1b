package com.galvoria.brave;

import android.util.Log;

/**
 * The handler of exceptions that no thread catches: logs the crash, then hands it on to the handler
 * that was in place before (which ends the process).
 */
final class CrashHandler implements Thread.UncaughtExceptionHandler {

    final LoongActivity activity;
    private final Thread.UncaughtExceptionHandler previous;

    CrashHandler(LoongActivity activity) {
        this.activity = activity;
        previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        Log.e("CrashHandler", thread.getName(), e);
        if (previous != null)
            previous.uncaughtException(thread, e);
    }
}
