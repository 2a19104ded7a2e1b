package com.mibetra.brave.ui.panel;

/**
 * A step on which a SequenceWidget comes to rest: it is started like any step and then stays
 * shown, the sequence counts as finished once it reaches it, and skipping stops there.
 */
public abstract class RootPopUp extends Widget
{
    protected RootPopUp()
    {
        super("", "", FLAG_ENABLED);
    }
}
