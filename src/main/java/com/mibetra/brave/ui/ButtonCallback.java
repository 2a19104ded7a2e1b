package com.mibetra.brave.ui;

/**
 * Message box callback interface, called with the id of the pressed button
 */
public interface ButtonCallback {
    /**
     * Receives MessageBox.BTN_OK or BTN_CANCEL, and is called before the box closes.
     */
    void onResult(int value);
}
