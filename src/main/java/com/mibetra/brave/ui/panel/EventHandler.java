/*
 * Callback interface that buttons take through setHandler; onEvent receives each UiEvent and
 * returns a boolean.
 */
package com.mibetra.brave.ui.panel;

public interface EventHandler
{

    public abstract boolean onEvent(UiEvent uievent);
}
