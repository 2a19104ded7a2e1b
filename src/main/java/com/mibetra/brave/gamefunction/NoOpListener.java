/*
 * Handler for the recruit screen's companion panel that ignores every event and always returns
 * false.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.panel.UiEvent;
import com.mibetra.brave.ui.panel.EventHandler;

final class NoOpListener implements EventHandler {

    final RecruitFunction owner;

    NoOpListener(RecruitFunction recruitFunction)
    {
        owner = recruitFunction;
    }

    @Override
    public final boolean onEvent(UiEvent uievent)
    {
        return false;
    }
}
