package com.mibetra.brave.gamefunction;

import com.mibetra.brave.engine.action.listener.ActionListener;
import com.mibetra.brave.graphics.node.EffectNode;

/** Ends a coin's flight on the thief screen: the landed coin is no longer drawn. */
final class CoinCallback implements ActionListener
{
    final ThiefFunction owner;

    CoinCallback(ThiefFunction owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onComplete(EffectNode coin)
    {
        coin.setVisible(false);
    }
}
