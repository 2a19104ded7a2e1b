/*
 * Handler for the recruit button: it reports event type 3 as handled and does nothing else, and it
 * returns false for every other type.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.panel.UiEvent;
import com.mibetra.brave.ui.panel.EventHandler;

final class BackButtonListener2 implements EventHandler {

    final RecruitFunction owner;

    BackButtonListener2(RecruitFunction recruitFunction)
    {
        owner = recruitFunction;
    }

    @Override
    public final boolean onEvent(UiEvent uievent)
    {
        return uievent.type == 3;
    }
}
