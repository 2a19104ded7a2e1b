package com.mibetra.brave.ui;

import bgn.gogohero.dk.R;
import com.galvoria.brave.handler.SceneHelper;
import engine.core.platform.PlatformService;

/**
 * Callback that opens the player detail UI once the bag-full message box is confirmed
 */
final class PlayerDetailListener implements ButtonCallback {

    /**
     * Only OK acts: a click sound, then the player detail screen opens. Other results are ignored.
     */
    @Override
    public final void onResult(int button) {
        if(button == MessageBox.BTN_OK) {
            PlatformService.a().a(R.raw.click3, 0);
            SceneHelper.getScene().openUi("frmPlayerDetailUI", "ui_playerdetailui", true);
        }
    }
}
