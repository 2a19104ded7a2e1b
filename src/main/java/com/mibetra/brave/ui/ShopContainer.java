package com.mibetra.brave.ui;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.panel.ImageFrame;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.ListPanel;
import com.mibetra.brave.ui.panel.Panel;
import com.mibetra.brave.ui.panel.ScriptListProvider;

/**
 * The shop screen ("shopContainer"): the shop list "shopListPanel", whose rows (shop items, each
 * with its buy zone) come from the shop form's list provider, and a close button. The list is read
 * again when the shop data arrives and after each purchase.
 */
public final class ShopContainer extends PanelScreen {

    private final ListPanel list;

    public ShopContainer() {
        super("shopContainer", new Panel(), "");
        root.setFlags(DEFAULT_STYLE);
        root.setBounds(new Rect2(0, 0, 480, 800));
        setBounds(new Rect2(0, 0, 480, 800));
        list = new ListPanel("shopListPanel", new ScriptListProvider());
        root.add(list, new Rect2(20, 100, 440, 640));
        ImageFrame close = new ImageFrame(Images.closeButton, Images.closeButtonPressed);
        close.addListener(new ScreenCloseListener());
        root.add(close, new Rect2(400, 20, 80, 80));
    }

    public final void refreshItems() {
        list.update();
    }

    public final void refreshAfterPurchase() {
        refreshItems();
    }
}
