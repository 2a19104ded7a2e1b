package com.galvoria.brave.a.chat;

import com.galvoria.brave.handler.SceneHelper;
import com.mibetra.brave.gamefunction.FarmScreen;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.gamefunction.HomeFunction;
import com.mibetra.brave.gamefunction.InstanceStageFunction;
import com.mibetra.brave.gamefunction.LotteryFunction;
import com.mibetra.brave.gamefunction.StageFunction;
import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.panel.Widget;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One step of a guide (StageData): the widget the player has to tap and the tip shown beside it.
 * The step is completed when that widget gets a tap (Widget.dispatchEvent).
 *
 * Record layout (PacketDispatcher.readStageInfo hands each step its own byte block):
 * UTF panelName; UTF widgetName; UTF widgetSuffix; UTF text; boolean flagged.
 * panelName names the screen, with "dialog_" before it for a dialog; for a hot spot that a game
 * function draws itself (UiWidget) it is only a label. An empty widgetName makes a step that any
 * touch advances.
 */
public final class StageEntry
{
	public String panelName = "";
	public String widgetName = "";
	public String widgetSuffix = "";
	/** The tip drawn beside the widget. */
	public String text = "";
	/** A step after which the guide goes on from home (GameView saves the home function). */
	public boolean flagged;
	/** Set when the widget was tapped. */
	public boolean completed;

	public void read(DataInputStream in)
	{
		try
		{
			panelName = in.readUTF();
			widgetName = in.readUTF();
			widgetSuffix = in.readUTF();
			text = in.readUTF();
			flagged = in.readBoolean();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * The widget this step points at: in the open screen of that name, else among the hot spots of
	 * the current game function.
	 */
	public Widget findWidget()
	{
		String name = widgetName + widgetSuffix;
		String screenName = panelName.startsWith("dialog_") ? panelName.substring("dialog_".length()) : panelName;
		PanelScreen screen = SceneHelper.getScene().find(screenName);
		if (screen != null)
		{
			return screen.findWidget(name);
		}
		GameFunction f = GameFunction.getCurrentFunction();
		if (f instanceof HomeFunction) return ((HomeFunction) f).findButton(name);
		if (f instanceof StageFunction) return ((StageFunction) f).findUiButton(name);
		if (f instanceof InstanceStageFunction) return ((InstanceStageFunction) f).findButton(name);
		if (f instanceof LotteryFunction) return ((LotteryFunction) f).findButtonByName(name);
		if (f instanceof FarmScreen) return FarmScreen.findButton(name);
		return null;
	}
}
