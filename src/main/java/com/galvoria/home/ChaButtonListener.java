/*
 * Handles the btn1 button of the everyday-prize popup: press and release swap its image between
 * cha_anxia and cha, and a click plays a sound, stops the popup's animation and then closes it.
 */
package com.galvoria.home;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import engine.core.platform.PlatformService;

final class ChaButtonListener implements EventHandler {

    final EverydayPrize prize;

    private final PopUpWindow popUp;

    ChaButtonListener(EverydayPrize ep, PopUpWindow p) {
        prize = ep;
        popUp = p;
    }

    @Override
    public final boolean onEvent(UiEvent ev) {
        if (ev.type == 32769) {
            popUp.findByName("btn1").setImageSource("cha");
            return true;
        } else if (ev.type == 32768) {
            popUp.findByName("btn1").setImageSource("cha_anxia");
            return true;
        } else if (ev.type == 3) {
            PlatformService.getInstance().playSound(R.raw.click3, 0);
            popUp.stopAnimation();
            popUp.close();
            return true;
        }
        // Any other event type is reported as not handled.
        return false;
    }
}
