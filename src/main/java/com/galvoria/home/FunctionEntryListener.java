package com.galvoria.home;

import bgn.gogohero.dk.R;

import com.mibetra.brave.engine.manager.ActionManager;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.SceneHelper;
import engine.core.platform.PlatformService;

final class FunctionEntryListener implements EventHandler {

    final FunctionEntry entry;

    FunctionEntryListener(FunctionEntry entry) {
        this.entry = entry;
    }

    @Override
    public final boolean onEvent(UiEvent ev) {
        // While a message box is open, every event is consumed, so entries behind it do not react.
        if (SceneHelper.getScene().getPopup() != null) {
            return true;
        }

        // Type 13 is passed on untouched, before any image swap.
        if (ev.type == 13) {
            return false;
        }

        if (ev.type == 32768) {
            // 按下
            entry.setImageSource(entry.pressedImage);

        } else if (ev.type == 32769) {
            // 抬起
            entry.setImageSource(entry.normalImage);

        } else if (ev.type == 2) {
            // a drag that starts on an entry moves the bar it stands in
            entry.getParent().dispatchEvent(2, ev.data);

        } else if (ev.type == 3) {
            // CLICK
            PlatformService.getInstance().playSound(R.raw.click2, 0);
            // The sound plays and the hover ring is cleared even when openFunction returns early
            // on low progress.
            entry.openFunction();

            if (entry.showHoverRing) {
                // Without an activeEffect the flag stays set, and only the sprite is hidden.
                if (entry.activeEffect != null) {
                    ActionManager.getInstance().removeAction(entry.activeEffect);
                    entry.showHoverRing = false;
                    entry.applyOriginY();
                }

                entry.hoverRingEffect.setVisible(false);
            }
        }

        // Handled events still return false, so other handlers see them too.
        return false;
    }
}
