package com.mibetra.brave.ui;

import com.galvoria.brave.handler.AudioManager;

/**
 * The tip of a battle unit's status: its text in the tip font, white.
 */
public final class Tips extends TipView {

    public Tips(String text) {
        setText(text, AudioManager.tipFont, 0xffffff, 0, 5);
    }
}
