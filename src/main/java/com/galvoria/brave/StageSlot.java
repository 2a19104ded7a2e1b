package com.galvoria.brave;

import com.mibetra.brave.base.geom.Rect2;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class StageSlot {
	public String[] names;
	public int row;
	public int col;
	public String[] texts;
	public int[] effects;
	public int level;
	public int cooldown;
	public boolean selected = false;
	public boolean locked = false;
	public boolean hidden = false;
	public boolean done = false;
	public boolean flashing = false;
	public byte slotId;
	public int cost;
	public byte type;
	public int[] costs;
	public int minLevel;
	public int maxLevel;
	public int maxCount;
	public String[][] descriptions;
	public Rect2 bounds;
	public int targetId;
	public int parentId;
	public boolean active;
	public int textIndex;
	public int[] values;

	public StageSlot() {
		targetId = -1;
		parentId = -1;
		textIndex = 0;
	}

	public final void copyFrom(StageSlot slot) {
		type = slot.slotId;
		cost = slot.maxLevel;
		cooldown = slot.maxCount;
		level = slot.minLevel;
		effects = slot.costs;
	}

	public final String[] getVisibleTexts() {
		if ((texts.length > 0) && (textIndex == names.length - 1))
		{
			return texts;
		}
		
		return null;
	}

	static String[] readStrings(DataInputStream stream) {

		Vector messageList = new Vector();
		int messageCount = 0;
		while (messageCount < 2)
		{
			
			
			try
			{
				String name = stream.readUTF();
				if (!name.equals(""))
				{
					messageList.addElement(name);
				}

				messageCount++;
			}
			catch (IOException e)
			{
				e.printStackTrace();
				break;
			}
		}
		
		String[] messages = new String[messageList.size()];
		for (int i = 0; i < messageList.size(); i++) {
			messages[i] = ((String) messageList.get(i));
		}
		
		return messages;
	}
}
