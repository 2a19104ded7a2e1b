package com.galvoria.brave;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galvoria.brave.handler.UpdateManager;

/**
 * LoongActivity's start messages on the main thread. Message 100, posted just after start, checks
 * the version: a newer client is offered when the updater holds a download address, and GameView
 * then shows the update dialog.
 */
final class StartHandler extends Handler {

    final LoongActivity activity;

    StartHandler(LoongActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        UpdateManager updater = LoongActivity.networkManager;
        if (msg.what == 100 && updater != null)
            updater.hasNewVersion = updater.downloadUrl.length() > 0;
    }
}
