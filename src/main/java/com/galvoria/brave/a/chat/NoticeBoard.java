package com.galvoria.brave.a.chat;

/** Posts a notice (what the player gained ...) as a message without speaker in the chat log. */
public final class NoticeBoard
{
	public static void post(String sender, String target, String text)
	{
		ChatMessage.addMessage(-1, sender, -7, target, text);
	}
}
