package com.mibetra.brave.ui;

import com.galvoria.brave.LoongActivity;

/**
 * Callback that restarts the app once the connection-lost message box is confirmed
 */
final class ExitListener implements ButtonCallback {

    /**
     * Only OK restarts the app; other results are ignored.
     */
    @Override
    public final void onResult(int what) {
        if(what == MessageBox.BTN_OK) {
            LoongActivity.instance.restartApp();
        }
    }
}
