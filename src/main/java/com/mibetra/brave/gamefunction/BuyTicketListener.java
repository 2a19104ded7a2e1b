package com.mibetra.brave.gamefunction;

import bgn.gogohero.dk.R;

import com.galvoria.brave.handler.AudioManager;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.UiEvent;

import engine.core.platform.PlatformService;

/**
 * A buy button of the lottery's buy-ticket window ("buyticket" + offer index): a click asks the
 * server to sell that offer (50/35); the reply (50/36) refreshes the ticket count.
 */
final class BuyTicketListener implements EventHandler
{
    final LotteryFunction owner;

    BuyTicketListener(LotteryFunction owner)
    {
        this.owner = owner;
    }

    @Override
    public final boolean onEvent(UiEvent event)
    {
        if (event.type != 3)
            return false;
        PlatformService.getInstance().playSound(R.raw.click3, 0);
        int offer = Integer.parseInt(event.source.name.substring("buyticket".length()));
        AudioManager.sendCommand((byte) 50, (byte) 35, offer);
        return true;
    }
}
