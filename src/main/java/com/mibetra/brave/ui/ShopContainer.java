package com.mibetra.brave.ui;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.gamefunction.buff.ShopItem;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.mibetra.brave.ui.panel.ImageFrame;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.ListDataSource;
import com.mibetra.brave.ui.panel.ListPanel;
import com.mibetra.brave.ui.panel.Panel;

/**
 * The shop screen ("shopContainer"): the shop list "shopListPanel", whose rows (shop items, each
 * with its buy zone) are GameState's shop list, and a close button. Opening it asks for the shop
 * data (57/1); the list is read again when the data arrives (57/2) and after each purchase.
 */
public final class ShopContainer extends PanelScreen {

    private final ListPanel list;

    public ShopContainer() {
        super("shopContainer", new Panel(), "");
        root.setFlags(DEFAULT_STYLE);
        root.setBounds(new Rect2(0, 0, 480, 800));
        setBounds(new Rect2(0, 0, 480, 800));
        list = new ListPanel("shopListPanel", new ListDataSource() {
            public int getCount() {
                return GameState.shopList.size();
            }

            public Object getData(int i) {
                return ((ShopItem) GameState.shopList.get(i)).buff;
            }
        });
        root.add(list, new Rect2(20, 100, 440, 640));
        ImageFrame close = new ImageFrame(Images.closeButton, Images.closeButtonPressed);
        close.addListener(new ScreenCloseListener());
        root.add(close, new Rect2(400, 20, 80, 80));
        AudioManager.send((byte) 57, (byte) 1);
    }

    public final void refreshItems() {
        list.update();
    }

    public final void refreshAfterPurchase() {
        refreshItems();
    }
}
