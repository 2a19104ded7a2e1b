package com.mibetra.brave.gamefunction;

import com.mibetra.brave.engine.action.listener.ActionListener;
import com.mibetra.brave.graphics.node.EffectNode;

/** Runs when the home screen's selection bar has opened: the item row takes touches from now on. */
final class ExpandCallback implements ActionListener
{
    final HomeFunction owner;

    ExpandCallback(HomeFunction owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onComplete(EffectNode bar)
    {
        owner.expanded = true;
        owner.layoutItemButtons();
    }
}
