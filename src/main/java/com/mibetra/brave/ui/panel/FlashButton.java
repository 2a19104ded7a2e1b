package com.mibetra.brave.ui.panel;

/**
 * A button that can call for attention: while flashing, render pulses its overlay image
 * (FLAG_HAS_OVERLAY with FLAG_PULSE).
 */
public abstract class FlashButton extends Widget
{
    public void startFlash()
    {
        addFlag(FLAG_HAS_OVERLAY | FLAG_PULSE);
    }

    public void stopFlash()
    {
        removeFlag(FLAG_HAS_OVERLAY | FLAG_PULSE);
    }
}
