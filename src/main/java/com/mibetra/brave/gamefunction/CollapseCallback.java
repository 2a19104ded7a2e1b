package com.mibetra.brave.gamefunction;

import com.mibetra.brave.engine.action.listener.ActionListener;
import com.mibetra.brave.graphics.node.EffectNode;

/**
 * Runs when the home screen's selection bar has shrunk: the row is closed; when another slot was
 * chosen at once (immediate), that slot's row opens.
 */
final class CollapseCallback implements ActionListener
{
    final HomeFunction owner;
    private final boolean immediate;

    CollapseCallback(HomeFunction owner, boolean immediate)
    {
        this.owner = owner;
        this.immediate = immediate;
    }

    @Override
    public final void onComplete(EffectNode bar)
    {
        owner.expanded = false;
        if (immediate)
            owner.animateExpand(true, false);
        else
            owner.openSlot = -1;
    }
}
