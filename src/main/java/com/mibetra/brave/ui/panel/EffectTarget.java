package com.mibetra.brave.ui.panel;

import com.galvoria.brave.script.FileStore;

/**
 * A widget of a loaded screen that takes the screen's script when the screen is built.
 */
public interface EffectTarget
{
    public abstract void applyEffect(FileStore effect);
}
