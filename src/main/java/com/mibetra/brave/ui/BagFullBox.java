package com.mibetra.brave.ui;

import bgn.gogohero.dk.R;

import com.galvoria.brave.handler.AudioManager;

/**
 * The "bag is full" notice with one OK button; confirming opens the player detail screen, where
 * items can be cleared out.
 */
public final class BagFullBox extends MessageBox {

    public BagFullBox() {
        super("bagfull_tip", AudioManager.getString(R.string.StageFunction_bagfull, new String[0]), true, BTN_OK, null);
        setCallback(new PlayerDetailListener());
    }
}
