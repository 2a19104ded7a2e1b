package com.mibetra.brave.ui;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

import engine.core.platform.PlatformService;

/**
 * A close button: a tap (type 3) plays the click and closes the screen the button belongs to.
 */
final class ScreenCloseListener implements EventHandler {

    @Override
    public final boolean onEvent(UiEvent event) {
        if (event.type == 3) {
            PlatformService.getInstance().playSound(R.raw.click1, 0);
            event.source.getRootContainer().getScreen().close();
            return true;
        }
        return false;
    }
}
