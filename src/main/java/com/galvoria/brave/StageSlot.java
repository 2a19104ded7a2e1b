package com.galvoria.brave;

import com.mibetra.brave.base.geom.Rect2;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * One slot of a stage level's map (the instance screen): where it stands on which layer, its icon
 * and card image, the dialog lines told before its battle, up to two choices with their own
 * lines, and the slots next to it. The rest is the state of the current visit.
 */
public final class StageSlot {
	/** Slot id within its level, as read from the stage file. */
	public byte id;
	/** The battle index the slot fights (the low byte of a level key); copyFrom sets it. */
	public int index;
	public int layer;
	public int x;
	public int y;
	public int iconId;
	public int imageId;
	public boolean initiallyVisible;
	public boolean opensNextLayer;
	public int[] neighbors;
	public String[] dialogs;
	/** The choice texts (0 to 2); a choice leads to branchDialogs[choice]. */
	public String[] choices;
	public int[] choiceIcons;
	public String[][] branchDialogs;

	public boolean cleared = false;
	public boolean passed = false;
	public boolean visible = false;
	/** The dialog line shown, counting on into the chosen branch's lines. */
	public int step;
	/** The choice made (0 left, 1 right), or -1. */
	public int choice = -1;
	public Rect2 bounds;

	/** Takes the battle index from the given slot (itself when the order is unchanged). */
	public final void copyFrom(StageSlot slot) {
		index = slot.id;
	}

	/** The choices, once the dialog shows its last main line; otherwise null. */
	public final String[] getChoiceTexts() {
		if ((choices.length > 0) && (step == dialogs.length - 1))
		{
			return choices;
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
