package com.mibetra.brave.ui;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

import engine.core.platform.PlatformService;

/**
 * The close button of the battle-buff dialog: a tap (type 3) plays the click and closes the
 * dialog, and is consumed.
 */
final class BattleBuffCloseListener implements EventHandler {

    final BattleBuffDialog owner;

    BattleBuffCloseListener(BattleBuffDialog owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEvent(UiEvent event) {
        if (event.type == 3) {
            PlatformService.getInstance().playSound(R.raw.click1, 0);
            owner.close();
            return true;
        }
        return false;
    }
}
