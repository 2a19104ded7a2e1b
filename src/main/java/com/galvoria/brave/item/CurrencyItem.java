/*
 * Presents a currency prize as an item view, turning the type code into an icon and a localized
 * name; the amount is kept as given.
 */
package com.galvoria.brave.item;

import bgn.gogohero.dk.R;

import com.galvoria.brave.handler.AudioManager;
import com.mibetra.brave.ui.ItemView;
import com.mibetra.brave.ui.panel.Images;

import engine.core.graphics.GameImage;

/**
 * A currency prize shown as an item: type 0 gold, 1 and 2 crystal, 3 credit.
 */
public class CurrencyItem implements ItemView
{
    public final int type;
    public final int amount;

    public CurrencyItem(final int type, final int amount) {
        this.type = type;
        this.amount = amount;
    }

    public GameImage getIcon() {
        if (this.type == 0) {
            return Images.goldIcon;
        }
        // Every type besides 0 and 3, including 1 and 2, gets the crystal icon.
        return this.type == 3 ? Images.creditIcon : Images.crystalIcon;
    }

    public String getName() {
        if (this.type == 0) {
            return AudioManager.getString(R.string.BuyPrice_goldCoin, new String[0]);
        }
        // Follows the same split as getIcon, reading the string resource with no format arguments.
        return AudioManager.getString(this.type == 3 ? R.string.BuyPrice_credit : R.string.BuyPrice_crystal, new String[0]);
    }
}
