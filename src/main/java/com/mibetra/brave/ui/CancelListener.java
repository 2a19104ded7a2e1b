/*
 * Handles the events of a MessageBox's Cancel button. Press and release swap its image between the
 * pressed and normal entries of the owner's buttonLabels. A completed press plays a click, reports
 * BTN_CANCEL to the owner's callback, closes the box and then notifies the owner's script
 * listener. Handled events return true and all others false.
 */
package com.mibetra.brave.ui;

import bgn.gogohero.dk.R;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import engine.core.platform.PlatformService;

/**
 * Event handler for the "Cancel" button in a message box
 */
final class CancelListener implements EventHandler {

    @Override
    public final boolean onEvent(UiEvent event) {
        boolean active = false;
        switch(event.a) {
            case 32768: //BUTTON_DOWN
                // (2 - 1) * 2 + 1 = 3 picks the pressed image; release uses index 2, the normal
                // one.
                event.c.setImageSource(owner.buttonLabels[(MessageBox.BTN_CANCEL - 1) * 2 + 1]);
                active = true;
                break;
            case 32769: //BUTTON_UP
                event.c.setImageSource(owner.buttonLabels[(MessageBox.BTN_CANCEL - 1) * 2]);
                active = true;
                break;
            case 3: //ON_BUTTON_PRESSED
                PlatformService.a().a(R.raw.click3, 0);
                // The callback runs before close(), while the box is still on the scene; the
                // script listener is told afterwards.
                if(owner.callback != null) {
                    owner.callback.onResult(MessageBox.BTN_CANCEL);
                }
                owner.close();
                if(owner.listener != null) {
                    Object[] args = new Object[] {owner.getName(), Integer.valueOf(MessageBox.BTN_CANCEL)};
                    owner.listener.b("export_msgboxButtonPressed", 2, args);
                }
                active = true;
                break;
        }

        return active;
    }

    CancelListener(MessageBox host) {
        owner = host;
    }

    final MessageBox owner;

}
