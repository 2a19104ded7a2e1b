/*
 * Closes the owning HelpScreen on code 3, yet returns false for every event, so none is reported
 * as handled.
 */
package com.mibetra.brave.ui;

import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class HelpCloseListener implements EventHandler {

  final HelpScreen owner;

    HelpCloseListener(HelpScreen helpscreen)
    {
        owner = helpscreen;
    }

    @Override
    public final boolean onEvent(UiEvent evt)
    {
        if(evt.code == 3)
            owner.close();
        return false;
    }

}
