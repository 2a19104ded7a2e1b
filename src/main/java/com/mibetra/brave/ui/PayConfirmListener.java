/*
 * Reacts to the pay prompt's buttons, and only OK does anything. It plays a click and, when built
 * with payNeeded true, calls AudioManager.a with 58, 1 and 20, the same 20 that showPayPrompt puts
 * in its message.
 */
package com.mibetra.brave.ui;

import bgn.gogohero.dk.R;
import com.galvoria.brave.handler.AudioManager;
import engine.core.platform.PlatformService;

/**
 * Callback for the pay prompt message box.
 */
final class PayConfirmListener implements ButtonCallback {


    PayConfirmListener(boolean payNeeded) {
        this.payNeeded = payNeeded;
    }

    @Override
    public final void onResult(int button) {
        if (button == MessageBox.BTN_OK) {
            PlatformService.a().a(R.raw.click3, 0);
            if (payNeeded) {
                AudioManager.a((byte)58, (byte)1, 20);
            }
        }
    }

    private final boolean payNeeded;
}
