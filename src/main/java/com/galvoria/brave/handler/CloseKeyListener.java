/*
 * Closes the owning PanelScreen when a UI event of type 3 arrives, and returns false for every
 * event, including that one.
 */
package com.galvoria.brave.handler;

import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

final class CloseKeyListener
    implements EventHandler
{

    private final PanelScreen owner;

    CloseKeyListener(PanelScreen panelscreen)
    {
        owner = panelscreen;
    }

    @Override
	public final boolean onEvent(UiEvent uievent)
    {
        if(uievent.type == 3)
            owner.close();
        return false;
    }
}
