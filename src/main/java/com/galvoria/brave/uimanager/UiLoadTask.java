package com.galvoria.brave.uimanager;

import com.galvoria.brave.handler.GameState;

/**
 * Builds a screen from its .frm and .ui on its own thread and shows it, then ends the loading
 * that UiManager.openUi began.
 */
final class UiLoadTask implements Runnable {

    private final UiManager manager;

    private final String frmName;

    private final String uiName;

    UiLoadTask(UiManager manager, String frmName, String uiName) {
        this.manager = manager;
        this.frmName = frmName;
        this.uiName = uiName;
    }

    @Override
    public void run() {
        try {
            manager.pushScreen(manager.loadUi(frmName, uiName));
        } finally {
            GameState.endLoading();
        }
    }
}
