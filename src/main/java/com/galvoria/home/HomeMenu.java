/*
 * Builds and runs the home screen's two menu bars: a bottom grid of function entries that drags
 * scroll sideways, and a top bar of right-aligned function buttons. reloadMenus fills both bars
 * from the game's function lists, and it must run before updateItems, which reads the liveness and
 * reward buttons it creates. Each frame, updateItems refreshes dim flags, badges and the task
 * button's bounce and eases the scroll offsets back into range; update then places the entries at
 * those offsets. GridMenuListener and TopMenuListener share the scrolling flag and
 * menuItemsOffsetX through package access.
 */
package com.galvoria.home;

import android.graphics.Point;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.gamefunction.FunctionItem;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.Panel;
import com.mibetra.brave.ui.panel.Placement;
import com.mibetra.brave.ui.panel.Widget;
import com.galvoria.brave.GameView;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;

import engine.core.graphics.Graphics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public final class HomeMenu extends PanelScreen
{
	private Panel rootMenu;

	private Panel topMenu;

	private Panel gridMenu;

	/**
	 * Top-bar entries in the order they were added; layoutFunctions puts the last one rightmost.
	 */
	private List functions;

	/**
	 * Maps a function id to the icon id that replaces it on top-bar entries in reloadMenus.
	 */
	private static Map iconOverrides;

	/**
	 * The last value passed to setMode, including values setMode does not act on.
	 */
	private int mode;
	
	/**
	 * Starts at the grid bar's 73-pixel height and is replaced by the bar background image's
	 * height on each reloadMenus.
	 */
	public static int bottomBarHeight;

	/**
	 * Bottom-grid entries laid out left to right by update; the background button sits in gridMenu
	 * but not in this list.
	 */
	private Vector menuItems;

	private StatusPanelHolder statusPanel;

	static
	{
		HomeMenu.iconOverrides = new HashMap();
		iconOverrides.put(9, 1);
		HomeMenu.bottomBarHeight = 73;

		pendingItems = new Vector();
	}

	private HomeButton homeButton;

	private SettingButton settingButton;

	private LivenessButton livenessButton;

	private RewardButton rewardButton;

	private EverydayPrize everydayPrize;

	/**
	 * Horizontal shift of the top bar; within this class only updateItems changes it, easing it
	 * toward zero or toward its lower limit.
	 */
	private int functionsOffsetX;

	/**
	 * Horizontal shift of the grid entries; GridMenuListener subtracts each drag's x distance from
	 * it, and updateItems eases it back.
	 */
	int menuItemsOffsetX;

	/**
	 * True during a drag. GridMenuListener sets it, and either listener clears it on event 32769;
	 * while it is set, the offsets are not pulled back except in the case of five or fewer
	 * entries.
	 */
	boolean scrolling;

	private static Panel rollButton;

	private static Vector pendingItems;

	public HomeMenu()
	{
		functions = new ArrayList();
		menuItems = new Vector();
		functionsOffsetX = 0;
		menuItemsOffsetX = 0;
		scrolling = false;

		setName("gridMenuUI");
		setFlags(Widget.DEFAULT_STYLE);
		setBounds(new Rect2(0, 0, 0, 0));

		Panel panel = new Panel();
		panel.setFlags(Widget.DEFAULT_STYLE);
		// the whole 480x800 screen: the bars are clipped to it
		panel.setBounds(new Rect2(0, 0, 480, 800));
		addChild(panel);

		topMenu = new Panel();
		topMenu.setName("idTopmenuComp");
		topMenu.setHint("topmenuComp");
		topMenu.setFlags(Widget.FLAG_ROUNDED);
		topMenu.setBounds(new Rect2(280, 355, 200, 75));
		panel.addChild(topMenu);

		// A y of 727 plus a height of 73 puts the grid bar's lower edge on the screen's 800-pixel
		// bottom.
		gridMenu = new Panel();
		gridMenu.addFlag(Widget.FLAG_ALIGN_BOTTOM);
		gridMenu.setName("idGridmenuComp");
		gridMenu.setHint("gridMenuComp");
		gridMenu.setBounds(new Rect2(0, 727, 480, 73));
		panel.addChild(gridMenu);

		rollButton = new Panel();
		rollButton.setHint("rollButtonComp");
		rollButton.setFlags(Widget.DEFAULT_STYLE);
		rollButton.setBounds(new Rect2(0, 540, 220, 100));

		rootMenu = panel;
		// Drags on the grid move its entries; the top bar's listener only ends scrolling.
		gridMenu.addListener(new GridMenuListener(this));
		
		topMenu.addListener(new TopMenuListener(this));
	}

	/**
	 * Right-aligns the enabled top entries from 5 pixels inside the bar's right edge, each in a
	 * 65-pixel slot whatever its width. With the 200-wide bar and three enabled entries, x is 130,
	 * 65 and 0, plus functionsOffsetX. Disabled entries keep their old bounds.
	 */
	private void layoutFunctions()
	{
		int offset = topMenu.getBounds().width - 5;

		for (int i = functions.size() - 1; i >= 0; i--)
		{
			Object object = functions.get(i);
			FunctionEntry entry = (FunctionEntry) object;

			if (entry.isEnabled())
			{
				offset -= 65;
				entry.setBounds(new Rect2(functionsOffsetX + offset, 0,
						entry.getWidth(), entry.getHeight()));
			}
		}

		topMenu.clearCache();
	}

	public final RewardButton getRewardButton()
	{
		return rewardButton;
	}

	public final EverydayPrize getEverydayPrize()
	{
		return everydayPrize;
	}

	public final SettingButton getSettingButton()
	{
		return settingButton;
	}

	public final boolean isTopMenuShown()
	{
		return topMenu.isEnabled();
	}

	public final int getMode()
	{
		return mode;
	}

	/**
	 * Places enabled grid entries edge to edge at y 8, each at menuItemsOffsetX plus the widths of
	 * the enabled entries before it. With widths 80 and 80 and an offset of -20, the first two
	 * land at -20 and 60. The top bar is then laid out again.
	 */
	@Override
	public final void update()
	{
		int offset = 0;
		for (int i = 0; i < menuItems.size(); ++i)
		{
			Object object = menuItems.elementAt(i);
			FunctionEntry entry = (FunctionEntry) object;

			if (entry.isEnabled())
			{
				entry.setBounds(new Rect2(menuItemsOffsetX + offset, 8, entry
						.getWidth(), entry.getHeight()));
				offset += entry.getWidth();
				entry.clearCache();
			}
		}

		super.clearCache();

		layoutFunctions();
	}

	/**
	 * Sends event 32769 to both bars, so a touch that ends anywhere clears the scroll state.
	 */
	public final void forwardTouch(Point pos)
	{
		gridMenu.dispatchEvent(32769, new Placement(pos.x, pos.y, null));
		topMenu.dispatchEvent(32769, new Placement(pos.x, pos.y, null));
	}

	@Override
	public final void draw(Graphics graphics)
	{
		graphics.setClip(0, 0, 480, 800);
		super.draw(graphics);
	}

	/**
	 * Mode 0 disables the grid, and also the top bar unless a popup is showing. Mode 1 enables
	 * only the top bar, and mode 2 enables both. Any other value is stored without changing either
	 * bar.
	 */
	public final void setMode(int mode)
	{
		if (mode == 0)
		{
			topMenu.setDisabled(SceneHelper.getScene().getPopup() == null);
			gridMenu.setDisabled(true);
		}
		else if (mode == 1)
		{
			topMenu.setDisabled(false);
			gridMenu.setDisabled(true);
		}
		else if (mode == 2)
		{
			topMenu.setDisabled(false);
			gridMenu.setDisabled(false);
		}

		this.mode = mode;
	}

	/**
	 * The grid bar counts whether or not it is enabled; the top bar counts only while enabled,
	 * because && binds tighter than ||.
	 */
	public final boolean isTouchOnMenu(Point pos)
	{
		return gridMenu.getBounds().contains(pos)
				|| topMenu.getBounds().contains(pos) && topMenu.isEnabled();
	}

	/**
	 * Searches grid children before top-bar children and returns the first whose functionId
	 * matches, or null if none does.
	 */
	public final FunctionEntry findButtonByMode(int functionId)
	{
		Iterator iterator = gridMenu.getChildren().iterator();

		while (iterator.hasNext())
		{
			Object object = iterator.next();

			if (object instanceof FunctionEntry)
			{
				FunctionEntry entry = (FunctionEntry) object;

				if (entry.functionId == functionId)
				{
					return entry;
				}
			}
		}

		iterator = topMenu.getChildren().iterator();

		while (iterator.hasNext())
		{
			Object object = iterator.next();

			if (object instanceof FunctionEntry)
			{
				FunctionEntry entry = (FunctionEntry) object;

				if (entry.functionId == functionId)
				{
					return entry;
				}
			}
		}

		return null;
	}

	/**
	 * Rebuilds both bars from scratch. The grid gets its background, the home button, then the
	 * group-0 functions. The top bar gets liveness, reward and the day's prize, then the group-1
	 * functions. Both bars are laid out at the end.
	 */
	public final void reloadMenus()
	{
		gridMenu.getChildren().clear();
		menuItems.clear();

		Button button = new Button("", "");
		button.setImageSource("home_bottom");
		button.setBounds(new Rect2(0, 0, button.getImage().getWidth(), button.getImage()
				.getHeight()));
		gridMenu.addChild(button);
		// The background image's height becomes the shared bar height.
		bottomBarHeight = button.getImage().getHeight();

		homeButton = new HomeButton();
		homeButton.setSize(homeButton.getImage().getWidth(), homeButton.getImage()
				.getHeight());
		gridMenu.addChild(homeButton);
		menuItems.add(homeButton);

		List items = GameFunction.getGameFunctionItems(0);
		Iterator iterator = items.iterator();

		while (iterator.hasNext())
		{
			Object item = iterator.next();
			FunctionItem item2 = (FunctionItem) item;
			FunctionEntry entry = new FunctionEntry(item2.name,
					item2.icon, item2.tip);
			entry.functionId = item2.id;

			// Grid entries start dimmed when their function isn't open or when they lead to the
			// friend or guild function; updateItems can clear the dim later.
			if (!GameFunction.isFunctionOpened(entry.functionId)
					|| item2.targetFunction == GameFunction.getFriendFunction()
							.getFunctionId()
					|| item2.targetFunction == GameFunction.getGuildFunction()
							.getFunctionId())
			{
				entry.addFlag(Widget.FLAG_DIM);
			}

			entry.setSize(entry.getImage().getWidth(), entry.getImage().getHeight());

			// A state-0 item opens a page, so targetFunction becomes -1; any other state targets a
			// function and gets an empty page target.
			if (item2.state == 0)
			{
				entry.targetFunction = -1;
				entry.setPageTarget(item2.pageName, item2.pageTitle);
			}
			else
			{
				entry.targetFunction = item2.targetFunction;
				entry.setPageTarget("", "");
			}

			gridMenu.addChild(entry);
			menuItems.add(entry);
		}

		settingButton = new SettingButton();
		settingButton
				.setSize(settingButton.getImage().getWidth(), settingButton.getImage()
						.getHeight());

		topMenu.getChildren().clear();
		functions.clear();

		livenessButton = new LivenessButton();
		livenessButton.setSize(livenessButton.getImage().getWidth(), livenessButton
				.getImage().getHeight());
		topMenu.addChild(livenessButton);
		functions.add(livenessButton);

		
		rewardButton = new RewardButton("idSigninAccumulate",
				"home_btn_reward", "home_btn_rewardp");
		rewardButton.setSize(rewardButton.getImage().getWidth(), rewardButton
				.getImage().getHeight());
		topMenu.addChild(rewardButton);
		functions.add(rewardButton);

		// the day's prize follows them, hidden until 48/49 has brought one; made once, so that its
		// countdown runs on when home is entered again
		if (everydayPrize == null)
		{
			everydayPrize = new EverydayPrize();
			everydayPrize.setSize(everydayPrize.getImage().getWidth(), everydayPrize.getImage().getHeight());
			if (GameState.serverPrizes.size() > 0)
			{
				everydayPrize.set((ServerPrize) GameState.serverPrizes.get(0));
			}
		}
		topMenu.addChild(everydayPrize);
		functions.add(everydayPrize);

		items = GameFunction.getGameFunctionItems(1);
		iterator = items.iterator();

		while (iterator.hasNext())
		{
			Object item = iterator.next();
			FunctionItem item2 = (FunctionItem) item;
			FunctionEntry entry = new FunctionEntry(item2.name,
					item2.icon, item2.tip);
			entry.functionId = item2.id;

			// An entry whose id has an override takes the overriding icon id.
			if (iconOverrides.get(item2.id) != null)
			{
				entry.iconId = ((Integer) iconOverrides.get(item2.id));
			}

			entry.setSize(entry.getImage().getWidth(), entry.getImage().getHeight());
			topMenu.addChild(entry);
			functions.add(entry);

			if (!GameFunction.isFunctionOpened(entry.functionId))
			{
				entry.addFlag(Widget.FLAG_DIM);
			}

			if (item2.state == 0)
			{
				entry.targetFunction = -1;
				entry.setPageTarget(item2.pageName, item2.pageTitle);
			}
			else
			{
				entry.targetFunction = item2.targetFunction;
				entry.setPageTarget("", "");
			}
		}

		layoutFunctions();
		update();
	}

	/**
	 * Searches grid entries only and opens just the first one with that name.
	 */
	public final void clickButtonNamed(String targetName)
	{
		Iterator iterator = menuItems.iterator();
		while (iterator.hasNext())
		{
			Object obj = iterator.next();
			FunctionEntry entry = (FunctionEntry) obj;

			if (entry.getName().equals(targetName))
			{
				entry.openFunction();
				break;
			}
		}
	}

	@Override
	public final int getY()
	{
		return getBounds().y;
	}

	@Override
	public final int getWidth()
	{
		return getBounds().width;
	}

	@Override
	public final int getHeight()
	{
		return getBounds().height;
	}

	@Override
	public final void clearCache()
	{
		super.clearCache();
	}

	/**
	 * Runs each frame. It adds the frame delta to every entry's progress and counts enabled
	 * entries per bar; those counts set each bar's scroll range below.
	 */
	public final void updateItems()
	{
		Object[] entries;
		int index;
		int count2;
		int progressAmount;
		entries = menuItems.toArray();

		count2 = 0;
		Object entryObj;
		FunctionEntry entry;
		int xOffset;
		for (index = 0; index < entries.length; ++index)
		{
			entryObj = entries[index];
			entry = (FunctionEntry) entryObj;

			progressAmount = (int) GameView.frameDelta;
			entry.addProgress(progressAmount);

			if (entry.isEnabled())
			{
				++count2;
			}

			if (entry.hasFlag(Widget.FLAG_DIM))
			{
				FunctionItem item = GameFunction.getGameFunction(entry.functionId);

				// Grid entries whose target function is 22 or 23 stay dimmed even after their
				// function opens.
				if (GameFunction.isFunctionOpened(entry.functionId)
						&& item.targetFunction != 22
						&& item.targetFunction != 23)
				{
					entry.removeFlag(Widget.FLAG_DIM);
				}
			}
		}

		xOffset = 0;
		for (index = 0; index < functions.size(); ++index)
		{
			entryObj = functions.get(index);
			entry = (FunctionEntry) entryObj;

			progressAmount = (int) GameView.frameDelta;

			entry.addProgress(progressAmount);

			if (entry.isEnabled())
			{
				++xOffset;
			}

			if (entry.hasFlag(Widget.FLAG_DIM)
					&& GameFunction.isFunctionOpened(entry.functionId))
			{
				entry.removeFlag(Widget.FLAG_DIM);
			}
		}

		// A badge shows only for a positive count; a count of 0 hides it and leaves the old
		// badgeCount in place.
		int totalCount = GameState.getLivenessBadgeCount();

		if (totalCount > 0)
		{
			livenessButton.badgeShown = true;
			livenessButton.badgeCount = GameState.getLivenessBadgeCount();
		}
		else
		{
			livenessButton.badgeShown = false;
		}

		totalCount = GameState.getRewardBadgeCount();

		if (totalCount > 0)
		{
			rewardButton.badgeShown = true;
			rewardButton.badgeCount = GameState.getRewardBadgeCount();
		}
		else
		{
			rewardButton.badgeShown = false;
		}

		for (index = 0; index < menuItems.size(); index++)
		{
			entryObj = menuItems.get(index);
			entry = (FunctionEntry) entryObj;

			FunctionItem data = GameFunction.getGameFunction(entry.functionId);

			// The task entry is recognised by its frmTaskUI/ui_task page target, and its badge
			// counts the accepted tasks.
			if (data.pageName != null && data.pageTitle != null
					&& data.pageName.equals("frmTaskUI")
					&& data.pageTitle.equals("ui_task"))
			{
				if (GameState.LocalPlayer.acceptedTasks.size() > 0)
				{
					entry.badgeShown = true;
					entry.badgeCount = GameState.LocalPlayer.acceptedTasks.size();
				}
				else
				{
					entry.badgeShown = false;
				}

				// the task button bounces while idle on the home screen with a new task
				if (!GuideQueue.hasPendingGuide(false)
						&& GameFunction.getCurrentFunction().getFunctionId() == GameFunction.getHome()
								.getFunctionId()
						&& SceneHelper.getScene().getPopup() == null
						&& SceneHelper.getScene().getWindowCount() == 0
						&& GameState.LocalPlayer.hasNewTask())
				{
					// The bounce cycles through bounceOffsets by frame count; once any condition
					// fails, applyOriginY restores the entry's resting y.
					int y = FunctionEntry.bounceOffsets[GameView.frameCounter
							% FunctionEntry.bounceOffsets.length];

					entry.cachedY = entry.originY + y;
				}
				else
				{
					entry.applyOriginY();
				}
			}
			else if (data.targetFunction == GameFunction.getRecruitFunction()
					.getFunctionId()
					&& data.pageName.length() <= 0
					&& data.pageTitle.length() <= 0
					&& GameFunction.isFunctionOpened(data.id))
			{
				// Reached for the recruit entry: a function target with empty page names whose
				// function is open. Its badge shows the recruit count.
				if (GameState.getRecruitBadgeCount() > 0)
				{
					entry.badgeShown = true;
					entry.badgeCount = GameState.getRecruitBadgeCount();
				}
				else
				{
					entry.badgeShown = false;
				}
			}
		}

		// ease the scroll offsets back into range when not scrolling
		if (!scrolling && menuItemsOffsetX > 0)
		{
			// Dragged right past the start: half of the overshoot is removed each frame, for
			// example 40, then 20, then 10.
			menuItemsOffsetX -= (menuItemsOffsetX >> 1);

			if (menuItemsOffsetX < 0)
			{
				menuItemsOffsetX = 0;
			}
		}

		// With more than five enabled entries, the lowest allowed offset is -(count-5)*80, for
		// example -160 for seven. Below that, each frame adds half the range and clamps: -300
		// becomes -220, then -140 is clamped to -160.
		if (count2 > 5)
		{
			int channelWidth = -(count2 - 5) * 80;
			if (!scrolling && menuItemsOffsetX < channelWidth)
			{
				menuItemsOffsetX += (-channelWidth >> 1);
				if (menuItemsOffsetX > channelWidth)
				{
					menuItemsOffsetX = channelWidth;
				}
			}
		}
		else
		{
			// With five or fewer entries there is nothing to scroll, so a negative offset halves
			// toward 0 even during a drag (-40 becomes -20), and a positive one is set to 0.
			menuItemsOffsetX += (Math.abs(menuItemsOffsetX) >> 1);

			if (menuItemsOffsetX > 0)
			{
				menuItemsOffsetX = 0;
			}
		}

		// The top bar's offset follows the same rules, using its own enabled count.
		if (!scrolling && functionsOffsetX > 0)
		{
			functionsOffsetX -= (functionsOffsetX >> 1);
			if (functionsOffsetX < 0)
			{
				functionsOffsetX = 0;
			}
		}

		if (xOffset > 5)
		{
			int channelWidth = -(xOffset - 5) * 80;

			if (!scrolling && functionsOffsetX < channelWidth)
			{
				functionsOffsetX += (-channelWidth >> 1);

				if (functionsOffsetX > channelWidth)
				{
					functionsOffsetX = channelWidth;
				}
			}
		}
		else
		{
			functionsOffsetX = functionsOffsetX
					+ (Math.abs(functionsOffsetX) >> 1);
			if (functionsOffsetX > 0)
			{
				functionsOffsetX = 0;
			}
		}
	}

	@Override
	public final int getX()
	{
		return getBounds().x;
	}

	public final StatusPanelHolder getStatusPanel()
	{
		return statusPanel;
	}
}
