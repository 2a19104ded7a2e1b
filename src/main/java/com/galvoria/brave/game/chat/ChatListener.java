package com.galvoria.brave.game.chat;

/**
 * A list widget that the UI script fills and that redraws its rows when their data changes
 * (ListPanel); it asks nothing beyond the widget and script-list calls it already makes.
 */
public interface ChatListener
{
}
