package com.galvoria.brave;

import engine.core.graphics.GameImage;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * One chapter of the stage map, as StageManager reads it from "/stage2.info" or
 * "/eliteStage2.info" (skip 5; int count; count x Chapter). A level key packs the chapter id in
 * bits 16-31, the level id in bits 8-15 and the slot's battle index in bits 0-7.
 *
 * Record layout:
 * <pre>
 * chapter := int id; UTF name; UTF music; UTF titleImage; short n; n x level
 * level   := int id; UTF name; UTF description; UTF music; short x; short y; short staminaCost;
 *            short k; k x int imageId (one map image per layer); short m; m x slot
 * slot    := byte id; byte layer; short x; short y; int iconId; int imageId;
 *            boolean initiallyVisible; boolean opensNextLayer; short n; n x int neighbor id;
 *            short d; d x UTF dialog line; UTF choice x 2 (empty ones dropped, as
 *            StageSlot.readStrings reads them); int choiceIcon x 2;
 *            for each choice kept: short b; b x UTF branch line
 * </pre>
 */
public final class Chapter
{
	/** Title images of the chapters drawn so far, by name, until releaseImages. */
	private static final Hashtable titleImages = new Hashtable();

	public int id;
	/** The chapter id under the name the stage listeners use for it. */
	public int typeId;
	public String name;
	public String music;
	public String titleImage;
	public Vector levels = new Vector();

	public void read(DataInputStream in) throws IOException
	{
		id = in.readInt();
		typeId = id;
		name = in.readUTF();
		music = in.readUTF();
		titleImage = in.readUTF();
		int n = in.readShort();
		for (int i = 0; i < n; i++)
		{
			StageLevel level = new StageLevel();
			level.id = in.readInt();
			level.name = in.readUTF();
			level.description = in.readUTF();
			level.music = in.readUTF();
			level.x = in.readShort();
			level.y = in.readShort();
			level.staminaCost = in.readShort();
			level.imageIds = new int[in.readShort()];
			for (int j = 0; j < level.imageIds.length; j++)
			{
				level.imageIds[j] = in.readInt();
			}
			int m = in.readShort();
			for (int j = 0; j < m; j++)
			{
				StageSlot slot = new StageSlot();
				slot.id = in.readByte();
				slot.index = slot.id;
				slot.layer = in.readByte();
				slot.x = in.readShort();
				slot.y = in.readShort();
				slot.iconId = in.readInt();
				slot.imageId = in.readInt();
				slot.initiallyVisible = in.readBoolean();
				slot.opensNextLayer = in.readBoolean();
				slot.neighbors = new int[in.readShort()];
				for (int c = 0; c < slot.neighbors.length; c++)
				{
					slot.neighbors[c] = in.readInt();
				}
				slot.dialogs = new String[in.readShort()];
				for (int c = 0; c < slot.dialogs.length; c++)
				{
					slot.dialogs[c] = in.readUTF();
				}
				slot.choices = StageSlot.readStrings(in);
				slot.choiceIcons = new int[] { in.readInt(), in.readInt() };
				slot.branchDialogs = new String[slot.choices.length][];
				for (int c = 0; c < slot.choices.length; c++)
				{
					slot.branchDialogs[c] = new String[in.readShort()];
					for (int b = 0; b < slot.branchDialogs[c].length; b++)
					{
						slot.branchDialogs[c][b] = in.readUTF();
					}
				}
				level.slots.addElement(slot);
			}
			levels.addElement(level);
		}
	}

	/** The level with that id (bits 8-15 of a level key), or null. */
	public StageLevel findLevel(int levelId)
	{
		for (int i = 0; i < levels.size(); i++)
		{
			StageLevel level = (StageLevel) levels.elementAt(i);
			if (level.id == levelId)
			{
				return level;
			}
		}
		return null;
	}

	public StageLevel getLevel(int levelId)
	{
		return findLevel(levelId);
	}

	public StageLevel getStage(int levelId)
	{
		return findLevel(levelId);
	}

	/** A chapter is open once its first level is unlocked. */
	public boolean isOpen()
	{
		return levels.size() > 0 && ((StageLevel) levels.elementAt(0)).unlocked;
	}

	/** How far the player got in the chapter: the number of unlocked levels. */
	public int getProgress()
	{
		int n = 0;
		for (int i = 0; i < levels.size(); i++)
		{
			if (((StageLevel) levels.elementAt(i)).unlocked)
			{
				n++;
			}
		}
		return n;
	}

	public void unlockAll()
	{
		for (int i = 0; i < levels.size(); i++)
		{
			((StageLevel) levels.elementAt(i)).unlocked = true;
		}
	}

	/** Unlocks the levels in order up to and including the level of that level key. */
	public void unlockTo(int levelKey)
	{
		int levelId = (levelKey >> 8) & 0xff;
		for (int i = 0; i < levels.size(); i++)
		{
			StageLevel level = (StageLevel) levels.elementAt(i);
			level.unlocked = true;
			if (level.id == levelId)
			{
				return;
			}
		}
	}

	/** The chapter's title image (loaded on first use), or null when the chapter names none. */
	public GameImage getTitleImage()
	{
		if (titleImage.equals(""))
		{
			return null;
		}
		GameImage image = (GameImage) titleImages.get(titleImage);
		if (image == null)
		{
			image = GameImage.load(LoongActivity.instance, titleImage);
			if (image != null)
			{
				titleImages.put(titleImage, image);
			}
		}
		return image;
	}

	public static void releaseImages()
	{
		for (Enumeration e = titleImages.elements(); e.hasMoreElements();)
		{
			((GameImage) e.nextElement()).release();
		}
		titleImages.clear();
	}
}
