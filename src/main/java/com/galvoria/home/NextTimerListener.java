/*
 * Keeps the everyday-prize popup's next-time label and claim button in step with the live
 * countdown, on each event of type 12 that reaches the label.
 */
package com.galvoria.home;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;
import com.galvoria.brave.handler.AudioManager;

final class NextTimerListener implements EventHandler {

    final EverydayPrize prize;

    private final PopUpWindow popUp;

    NextTimerListener(EverydayPrize ep, PopUpWindow p) {
        prize = ep;
        popUp = p;
    }

    @Override
    public final boolean onEvent(UiEvent ev) {
        if (ev.type == 12) {
            // A positive wait shows the next-time text with formatTime of the seconds left and
            // disables the claim; at 0 or below, the label empties and claiming is enabled.
            if (prize.remainingTime > 0) {
                popUp.findByName("lblNext").setText(
                    "<cffff00>"
                        + AudioManager.getString(R.string.Prize_Everyday_next,new String[0])
                        + "</c><cff00>"
                        + AudioManager.formatTime(prize.remainingTime / 1000)
                        + "</c>");
                popUp.findByName("button").setEnabled(false);

            } else {
                popUp.findByName("lblNext").setText("");
                popUp.findByName("button").setEnabled(true);
            }
            return true;
        }

        return false;
    }
}
