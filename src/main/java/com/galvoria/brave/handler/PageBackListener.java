package com.galvoria.brave.handler;

import com.mibetra.brave.base.event.listener.PageListener;
import com.mibetra.brave.base.manager.PageManager;
import com.mibetra.brave.base.page.Page;

final class PageBackListener
    implements PageListener
{

    private final Page page;

    PageBackListener(Page page)
    {
        this.page = page;
    }

    @Override
    public final void onPageEvent(Page event)
    {
        PageManager.getInstance().closePage(page);
        LevelUpNotifier.access$600(2);
    }
}
