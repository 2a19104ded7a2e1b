/*
 * Handles the claim button of the everyday-prize popup: press and release swap its image, and a
 * click sends a request with codes 48 and 47 and then closes the popup.
 */
package com.galvoria.home;

import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.AudioManager;

final class ClaimButtonListener implements EventHandler {

    final EverydayPrize prize;

    private final PopUpWindow popUp;

    ClaimButtonListener(EverydayPrize ep, PopUpWindow p) {
        prize = ep;
        popUp = p;
    }

    @Override
    public final boolean onEvent(UiEvent ev) {
        if (ev.type == 32769) {
            popUp.findByName("button").setImageSource("lingqu");
            return true;
        } else if (ev.type == 32768) {
            popUp.findByName("button").setImageSource("lingqu_p");
            return true;
        } else if (ev.type == 3) {
            // 申请礼品
            AudioManager.sendRequest((byte) 48,
                (byte) 47);
            // The popup closes as soon as the request is sent; this listener never updates the
            // prize entry or its countdown.
            popUp.close();

            return true;
        }
        return false;
    }
}
