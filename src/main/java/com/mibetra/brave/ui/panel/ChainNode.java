package com.mibetra.brave.ui.panel;

/**
 * A chain over a locked item that can be broken open (see ChainWidget).
 */
public interface ChainNode
{
    /** Breaks the chain: its breaking animation starts. */
    public abstract void unlock();
}
