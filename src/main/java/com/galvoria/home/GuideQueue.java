/*
 * Holds a first-in, first-out queue of guide stages and drives the head stage: it draws it,
 * decides whether a touch is swallowed, and steps through its entries. hasPendingGuide(true) gates
 * every operation on the head, pausing it while windows are open and its target is not on the top
 * screen. When a stage runs out of entries or loses its widget, dequeue removes it and returns to
 * the task page or to the stage's return function.
 */
package com.galvoria.home;

import android.graphics.Point;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.panel.Widget;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.a.chat.StageData;
import com.galvoria.brave.a.chat.StageEntry;

import engine.core.graphics.Graphics;

import java.util.Vector;

public final class GuideQueue
{
	/**
	 * Stages waiting to run; only index 0 is drawn, touched or advanced.
	 */
	private static Vector queue = new Vector();

	/**
	 * Gate for drawing and touch handling of the head stage; cleared whenever a stage ends or is
	 * dropped.
	 */
	public static boolean active = false;

	/** Set when a tap went to a popup sprite instead of the guide. */
	public static boolean consumed = false;

	/**
	 * Drops every stage without running dequeue's navigation.
	 */
	public static void clearQueue()
	{
		queue.clear();
		active = false;
	}

	public static void drawGuide(Graphics graphics)
	{
		if (hasPendingGuide(true))
		{
			if (active)
			{
				StageData data = (StageData) queue.get(0);
				data.draw(graphics);
			}

		}
	}

	public static void enqueue(StageData data)
	{
		queue.addElement(data);
	}

	/**
	 * Returns true when the touch must be swallowed. A step with no widget name accepts a tap
	 * anywhere: the tap advances it, and the stage leaves the queue after its last entry. A widget
	 * step lets through only taps inside the widget. For example, a tap at (10, 10) against a
	 * widget at (100, 200) sized 80x40 returns true. A widget that can't be found drops the stage.
	 */
	public static boolean checkGuideTouch(Point point)
	{
		if (hasPendingGuide(true))
		{
			if (active)
			{
				StageData data = (StageData) queue.get(0);
				StageEntry entry = data.current();

				if (entry == null)
				{
					dequeue(data);
					active = false;
					return false;
				}

				active = true;

				if (entry.widgetName.equals(""))
				{
					data.advance();
					if (data.current() == null)
					{
						dequeue(data);
						active = false;
					}

					return true;
				}

				Widget widget;
				if (!entry.widgetName.equals(""))
				{
					widget = entry.findWidget();

					if (widget == null)
					{
						dequeue(data);
						active = false;
					}
					else
					{
						Rect2 rect = new Rect2(widget.getX(), widget.getY(),
								widget.getWidth(), widget.getHeight());
						return !rect.contains(point);
					}
				}
			}
		}

		return false;
	}

	/**
	 * Without checkTarget, only emptiness counts. With it, the head is held back while windows are
	 * open and its step has no widget name, or has a widget that is detached or on a screen other
	 * than the top one. A head with no current step still counts as pending.
	 */
	public static boolean hasPendingGuide(boolean checkTarget)
	{
		boolean result = queue.size() > 0;

		if (result && checkTarget)
		{
			StageData data = (StageData) queue.get(0);
			if (data.current() != null && SceneHelper.getScene().getWindowCount() > 0
					&& (data.current().widgetName
							.equals("")
							|| data.current().findWidget() != null
							&& (data.current().findWidget()
									.getRootContainer() == null || data
									.current().findWidget().getRootContainer()
									.getScreen() != SceneHelper.getScene().topScreen())))
			{
				result = false;
			}
		}

		return result;
	}

	public static boolean isGuiding(boolean checkTarget)
	{
		return hasPendingGuide(checkTarget);
	}

	public static boolean isRunning(boolean checkTarget)
	{
		return hasPendingGuide(checkTarget);
	}

	/**
	 * Moves on only after the current entry has been marked completed; passing the final entry
	 * dequeues the stage.
	 */
	public static void advanceGuide()
	{
		if (hasPendingGuide(true))
		{
			StageData data = (StageData) queue.get(0);
			StageEntry entry = data.current();
			if (entry != null && entry.completed)
			{
				data.advance();
				if (data.current() == null)
				{
					dequeue(data);
					active = false;
				}
			}
		}
	}

	/**
	 * Same test as checkGuideTouch, but nothing advances: a step with no widget name blocks every
	 * point, and only a missing widget drops the stage.
	 */
	public static boolean isGuideBlocking(Point point)
	{
		if (hasPendingGuide(true))
		{
			if (active)
			{
				StageData data = (StageData) queue.get(0);
				if (data == null)
				{
					active = false;
					return false;
				}

				StageEntry entry = data.current();

				if (entry == null)
				{
					active = false;
					return false;
				}

				active = true;

				if (entry.widgetName.equals(""))
				{
					return true;
				}

				Widget widget;
				if (!entry.widgetName.equals(""))
				{
					widget = entry.findWidget();
					if (widget == null)
					{
						dequeue(data);
						active = false;
					}
					else
					{
						Rect2 rect = new Rect2(widget.getX(), widget.getY(),
								widget.getWidth(), widget.getHeight());
						Rect2 rect2 = rect;
						return rect2.contains(point) == false;
					}
				}
			}
		}

		return false;
	}

	/**
	 * A task stage opened outside the stage function closes all windows and reopens the task page,
	 * resetting flags unless the current function id is 4. Any other stage whose return id isn't
	 * -1 switches back to that function when it isn't current.
	 */
	private static void dequeue(StageData data)
	{
		queue.remove(data);

		if (data.isTaskStage())
		{
			if (GameFunction.getCurrentFunction() != GameFunction.getStage())
			{
				SceneHelper.getScene().closeAllWindows();

				if (GameFunction.getCurrentFunction().getFunctionId() != 4)
				{
					SceneHelper.getScene().resetFlags();
				}

				SceneHelper.getScene().openPage("frmTaskUI", "ui_task", true);
			}
		}
		else if (data.returnFunctionId() != -1
				&& GameFunction.getCurrentFunction().getFunctionId() != data
						.returnFunctionId())
		{
			GameFunction.switchToFunction(data.returnFunctionId());
		}
	}

	public static StageEntry currentGuideStep()
	{
		if (hasPendingGuide(true))
		{
			Object item = queue.get(0);
			StageData data = (StageData) item;
			return data.current();
		}
		else
		{
			return null;
		}
	}

	public static boolean isCurrentStepFlagged()
	{
		if (!hasPendingGuide(true))
		{
			return false;
		}
		else
		{
			StageEntry entry = ((StageData) queue.get(0)).current();

			return entry == null ? false : entry.flagged;
		}
	}
}
