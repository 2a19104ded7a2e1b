/*
 * On the page event, closes the EffectNode this listener was built with, ignoring the event's
 * node, and calls LevelUpNotifier.markFinished with 3.
 */
package com.galvoria.brave.handler;

import com.mibetra.brave.base.event.listener.PageListener;
import com.mibetra.brave.graphics.layer.EffectLayer;
import com.mibetra.brave.graphics.node.EffectNode;

final class PageCancelListener
    implements PageListener
{

    private final EffectNode page;

    PageCancelListener(EffectNode page)
    {
        this.page = page;
    }

    @Override
    public final void onPageEvent(EffectNode event)
    {
        EffectLayer.getInstance().closePage(page);
        LevelUpNotifier.markFinished(3);
    }
}
