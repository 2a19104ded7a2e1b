package com.galvoria.brave.a.chat;

/**
 * A unit that walks about the map by itself and stops now and then (AbstractUnit.update pauses
 * only these), and the chat state of the session: the message the server refused for its words
 * (cleared when the refusal, error 17/14, arrives).
 */
public class PlayerSession extends AbstractUnit
{
	public static String filteredMessage;
	public static boolean hasFiltered;
}
