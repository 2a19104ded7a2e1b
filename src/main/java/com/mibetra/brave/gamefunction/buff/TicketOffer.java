package com.mibetra.brave.gamefunction.buff;

/** One offer of the lottery's buy-ticket window: so many tickets for so many gems. */
public final class TicketOffer
{
    public final int ticketCount;
    public final int gemCost;

    public TicketOffer(int ticketCount, int gemCost)
    {
        this.ticketCount = ticketCount;
        this.gemCost = gemCost;
    }
}
