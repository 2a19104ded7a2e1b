package com.galvoria.brave.a.chat;

import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.home.GuideQueue;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.Widget;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

/**
 * A guide: the steps (StageEntry) that lead the player through a screen, one at a time, drawn
 * over the game while it is the head of GuideQueue.
 *
 * A guide packet (48/39, 49/25) is read by PacketDispatcher.readStageInfo: int id, int step,
 * short count, count x byte block (one StageEntry each). Its header and body are kept under
 * packetHeaderKey / packetBodyKey (textTable / extraTable), so that GameView.recoverGuide can
 * replay the guide after a restart until it is finished; the function it runs in is kept under
 * guideKey (FunctionSwitchTask goes back there after login).
 *
 * A guide or task stage inside a task packet (52/1) is read by read(DataInputStream):
 * int id; byte kind (2 guide, 3 stage of task taskId); int taskId; int returnFunctionId (-1 none);
 * int step; short count; count x StageEntry record.
 */
public final class StageData
{
	public static final String packetHeaderKey = "guide_header";
	public static final String packetBodyKey = "guide_body";
	public static final String textTable = packetHeaderKey;
	public static final String extraTable = packetBodyKey;
	public static final String guideKey = "guide_function";
	/** Form and UI file of a screen to reopen with a recovered guide (nothing stores one yet). */
	public static final String uiNameKey = "guide_form";
	public static final String uiResourceKey = "guide_ui";

	/** Set once the shared guide images are loaded (PacketDispatcher calls prepare once). */
	public static boolean prepared;
	/** Set once the stored guide was recovered in this process (GameView.recoverGuide2). */
	public static boolean guideFinished;

	/** The arrow drawn above the widget of the current step. */
	private static GameImage pointer;

	private int id;
	private int kind = 2;
	private int taskId;
	private int returnFunction = -1;
	private int step;
	/** Set for the guide read from a guide packet, the one that is kept for recovery. */
	private boolean stored;
	private final Vector entries = new Vector();

	public void read(DataInputStream in) throws IOException
	{
		id = in.readInt();
		kind = in.readByte();
		taskId = in.readInt();
		returnFunction = in.readInt();
		step = in.readInt();
		int n = in.readShort();
		for (int i = 0; i < n; i++)
		{
			StageEntry entry = new StageEntry();
			entry.read(in);
			entries.addElement(entry);
		}
	}

	/** Only readStageInfo sets the id: the guide of a guide packet, kept for recovery. */
	public void setId(int id)
	{
		this.id = id;
		stored = true;
	}

	public void setStep(int step)
	{
		this.step = step;
	}

	public void addEntry(StageEntry entry)
	{
		entries.addElement(entry);
	}

	public int getKind()
	{
		return kind;
	}

	public int getTaskId()
	{
		return taskId;
	}

	public boolean isTaskStage()
	{
		return kind == 3;
	}

	/** The function to go back to when the guide ends, or -1. */
	public int returnFunctionId()
	{
		return returnFunction;
	}

	/** The step to do now, or null when the guide is through. */
	public StageEntry current()
	{
		return step >= 0 && step < entries.size() ? (StageEntry) entries.elementAt(step) : null;
	}

	/** Goes to the next step; past the last one a kept guide is no longer recovered. */
	public void advance()
	{
		step++;
		if (current() == null && stored)
		{
			TextRenderer.bind(packetHeaderKey, new byte[0]);
			TextRenderer.bind(packetBodyKey, new byte[0]);
			saveGuideFunction(-1);
		}
	}

	public void prepare()
	{
		pointer = Images.get("home_arrow");
	}

	/** Lets the guide take the screen (GameView keeps it on while the function allows a guide). */
	public void show()
	{
		GuideQueue.active = true;
	}

	/** Frames the current step's widget, with the arrow above it and the step's tip below. */
	public void draw(Graphics g)
	{
		StageEntry entry = current();
		if (entry == null)
		{
			return;
		}
		int x = 240;
		int y = 600;
		Widget w = entry.widgetName.equals("") ? null : entry.findWidget();
		if (w != null)
		{
			g.setColor(0xffff00);
			g.drawRect(w.getX() - 2, w.getY() - 2, w.getWidth() + 4, w.getHeight() + 4);
			x = w.getX() + w.getWidth() / 2;
			y = w.getY() + w.getHeight() + 4;
			if (pointer != null)
			{
				g.drawImage(pointer, x, w.getY() - 2, 33);
			}
		}
		if (!entry.text.equals(""))
		{
			TextRenderer.drawString(g, entry.text, x, y, 0xffffff, 0, 17);
		}
	}

	/** Remembers the function a pending guide runs in, for the next login. */
	public static void onFunctionSwitched(int functionId)
	{
		saveGuideFunction(functionId);
	}

	public static void saveGuideFunction(int functionId)
	{
		TextRenderer.bind(guideKey, String.valueOf(functionId).getBytes(StandardCharsets.UTF_8));
	}
}
