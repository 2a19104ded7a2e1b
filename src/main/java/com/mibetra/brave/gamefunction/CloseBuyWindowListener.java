/*
 * Closes the lottery's buy-ticket window it was built with when its close button raises event type
 * 3, after a click sound.
 */
package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

import engine.core.platform.PlatformService;

/** The close button of the lottery's buy-ticket window: closes that window. */
final class CloseBuyWindowListener implements EventHandler
{
    final LotteryFunction owner;
    private final PanelScreen window;

    CloseBuyWindowListener(LotteryFunction owner, PanelScreen window)
    {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public final boolean onEvent(UiEvent event)
    {
        // Any other event type returns false, so it stays open to other handlers.
        if (event.type != 3)
            return false;
        PlatformService.getInstance().playSound(R.raw.click1, 0);
        // Closes the window held since construction, not the event's source.
        window.close();
        return true;
    }
}
