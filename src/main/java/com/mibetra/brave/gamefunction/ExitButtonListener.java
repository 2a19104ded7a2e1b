/*
 * Handler for the recruit screen's exit button. Event type 3 switches to function 1 and is
 * reported as handled; any other type returns false.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.panel.UiEvent;
import com.mibetra.brave.ui.panel.EventHandler;

final class ExitButtonListener implements EventHandler {

    final RecruitFunction owner;

    ExitButtonListener(RecruitFunction recruitFunction)
    {
        owner = recruitFunction;
    }

    @Override
    public final boolean onEvent(UiEvent uievent)
    {
        boolean handled = false;
        if(uievent.type == 3)
        {

            handled = true;
            GameFunction.switchToFunction(1);

        }
        return handled;
    }
}
