/*
 * Builds a full-screen modal message-center window whose layout and list contents depend on an
 * integer type that also indexes menuTitles. show() wraps a new panel in a PanelScreen and pushes
 * it onto the scene. The constructor lays out, in order, the frame, title, close button,
 * background, optional world-message strip with quit and back buttons, and optional tab bar, and
 * finally sizes the list from what was built before it. The list reads its rows through a
 * MessageListAdapter that looks back at msgType and tabPanel. Tab clicks call sortBy to refresh
 * the list, and draw adds the arena rule text and per-tab badges.
 */
package com.mibetra.brave.ui.panel;

import bgn.gogohero.dk.R;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.graphics.NinePatch;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.PanelScreen;
import com.galvoria.text.Label;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.a.chat.CampEntry;

import java.util.Collections;

public final class MessageCenterPanel extends Panel {
	/**
	 * 面板类型，即 menuTitles 的下标
	 */
	int msgType;
	private String[] tabLabels;
	private Button frame;
	private ListDataSource listAdapter;

	public static final String[] menuTitles = new String[] {
			AudioManager.getString(R.string.message_center, new String[0]),// 消息中心
			AudioManager.getString(R.string.signin_accumulate, new String[0]),// 累计登陆
			AudioManager.getString(R.string.signin_continuous, new String[0]),// 连续登陆
			AudioManager.getString(R.string.vipcharge, new String[0]),// VIP充值
			AudioManager.getString(R.string.reward_preview, new String[0]),// 奖励预览
			AudioManager.getString(R.string.setting, new String[0]),// 游戏设置
			AudioManager.getString(R.string.message_center, new String[0]), //系统消息
			AudioManager.getString(R.string.camp_rank, new String[0]),//阵营排行
			AudioManager.getString(R.string.camp_rep, new String[0])//阵营声望
	};

	int panelHeight = 650;
	/**
	 * 退出按钮高度
	 */
	private int quitButtonHeight = 0;
	/**
	 * 世界消息显示区
	 */
	private Panel worldMsgPanel = null;
	/**
	 * 菜单Tabbar
	 */
	ToggleGroup tabPanel = null;
	private static final String[] signinTabs = { "累计登陆", "连续登陆", "在线奖励", "其他奖励" };
	private static final String[] rankTabs = { "总排名", "昨日积分", "昨日击杀", "昨日连胜" };
	private static final String[] arenaTabs = { "排名奖", "连胜奖", "规则说明" };
	/**
	 * 滑动处理listpanel
	 */
	ListPanel listPanel;

	private Label arenaRule = null;

	/**
	 * Screens are named "msgcon" plus the id, so a request for a type that is already open returns
	 * without creating another panel.
	 */
	public static void show(int id) {
		if (SceneHelper.getScene().findScreen(
				new StringBuilder().append("msgcon").append(id).toString()) != null)
			return;
		PanelScreen screen = new PanelScreen(
				new StringBuilder().append("msgcon").append(id).toString(), new MessageCenterPanel(id), "");

		screen.setFlags(Widget.DEFAULT_STYLE);

		screen.setModal(true);

		screen.createOverlay();

		SceneHelper.getScene().pushScreen(screen);
	}

	public MessageCenterPanel(int type) {
		msgType = type;
		setName("msg" + type);
		// the whole 480x800 screen: the frame, tabs and close button are clipped to it
		setBounds(new Rect2(0, 0, 480, 800));
		// 创建适配器
		createListAdapter();
		// 背景窗口
		frame = new Button("", "");
		frame.addFlag(FLAG_BORDER);
		frame.setImageSource("title_bar");

		// The frame takes its image's size and is centred horizontally; with panelHeight 650 its
		// top sits at (800 - 650) / 2 - 25 = 50.
		int w = frame.getImage().getWidth();
		int h = frame.getImage().getHeight();
		int x = (480 - w) / 2;
		int y = (800 - panelHeight) / 2 - 25;
		frame.setBounds(new Rect2(x, y, w, h));
		add(frame);

		// Types 0 to 8 take their title from menuTitles; any larger type gets no title.
		if (msgType < menuTitles.length) {
			String title = menuTitles[msgType];

			Button2 cassemebleItemTitlePanel = new Button2(title);
			cassemebleItemTitlePanel.setFocusFont(AudioManager.titleFont);
			cassemebleItemTitlePanel.addFlag(FLAG_SCROLLABLE);
			cassemebleItemTitlePanel.setScrollX(0xFFFFFF);
			add(cassemebleItemTitlePanel, new Rect2(x, y + 20, w, h));
		}

		// 关闭按钮
		Button close = new Button("", "");
		close.setImageSource("cha");
		close.addListener(new ChaClickListener(this, close));
		// x is computed while w still holds the frame width, before w is reused, which puts the
		// close button 12 px inside the frame's right edge.
		x = w - close.getImage().getWidth() - 12 + x;
		w = close.getImage().getWidth();
		h = close.getImage().getHeight();
		add(close, new Rect2(x, y + 35, w, h));

		// 内容面板
		Rect2 bounds = frame.getBounds();
		// The content background is 12 px narrower than the frame and starts 6 px in from its left
		// edge, so 6 px of frame shows on each side. It fills the rest of panelHeight directly
		// below the frame.
		w = bounds.width - 12;
		h = panelHeight - bounds.height;

		// 背景
		NinePatch builder = new NinePatch(Images.panelBackground.getBitmap(), w, h);
		builder.setBorders(150, 150, 150, 150);
		GameImage image = builder.build();
		ImageView background = new ImageView(image);
		x = bounds.x + 6;
		y = bounds.y + bounds.height;
		add(background, new Rect2(x, y, w, h));

		// 世界消息
		if (msgType == 6) {
			worldMsgPanel = new Panel();
			x = frame.getBounds().x;
			y = frame.getBounds().y + frame.getBounds().height;
			w = frame.getBounds().width;
			h = 30;
			worldMsgPanel.setBounds(new Rect2(x, y, w, h));

			Button2 btTitle = new Button2(AudioManager.getString(R.string.World_msg, new String[0]));
			btTitle.addFlag(FLAG_STRETCHED | FLAG_SCROLLABLE);
			btTitle.setBounds(new Rect2(0, 0, w, h));
			worldMsgPanel.add(btTitle);
			worldMsgPanel.pack();
			add(worldMsgPanel);

			// 退出游戏
			close = new Button("quitgame", "");
			close.setImageSource("btn_quitgame");
			// quitButtonHeight stays 0 for every other type; here it later shrinks the list height
			// so the list ends above these buttons.
			quitButtonHeight = close.getImage().getHeight();
			// Bottom-aligns the quit button 10 px above the panel's lower edge, measured from the
			// frame top.
			y = frame.getBounds().y + panelHeight - 10 - quitButtonHeight;
			w = close.getImage().getWidth();
			add(close, new Rect2(40, y, w, quitButtonHeight));

			// 返回游戏
			Button back = new Button("backgame", "");
			back.setImageSource("btn_backtogame");
			w = back.getImage().getWidth();
			// 高度取退出按钮的高度
			h = close.getImage().getHeight();
			// The back button sits at x 280, 10 px lower than the quit button.
			add(back, new Rect2(280, y + 10, w, h));
		}

		// tabLabels must be set before buildTabs reads it. Types 1 and 2 share the sign-in tabs
		// and 7 uses the rank tabs. Type 4 uses the arena tabs, whose third tab shows arenaRule
		// instead of list rows.
		if (msgType == 1 || msgType == 2) {
			tabLabels = signinTabs;
			buildTabs();
		} else if (msgType == 7) {
			tabLabels = rankTabs;
			buildTabs();
		} else if (msgType == 4) {
			arenaRule = new Label(AudioManager.getString(R.string.ArenaFunction_Rule, new String[0]), 410, -1,
					AudioManager.ruleFont);
			tabLabels = arenaTabs;
			buildTabs();
		}

		// 创建列表
		String componentId = "msgListPanel";
		// The id passed to ListPanel stays msgListPanel for types 0 and 6 and for any type not
		// listed here.
		if (msgType == 1 || msgType == 2 || msgType == 4) {
			componentId = "idSigninPrizeListPanel";
		} else if (msgType == 3) {
			componentId = "idVIPChargePanel";
		}else if(msgType == 5){
			componentId = "idSettingPanel";
		}else if(msgType == 7){
			componentId = "camprank";
		}else if(msgType == 8){
			componentId = "camprep";
		}

		// 创建消息列表Panel
		Rect2 contentRect = frame.getBounds();

		listPanel = new ListPanel(componentId, listAdapter);
		listPanel.pack();

		// Calls getExtraHeight, so the tab bar and world strip must already exist. The list starts
		// 8 px below them, and its height is panelHeight minus the frame, the quit button, the
		// extras and 25 px.
		listPanel.setBounds(new Rect2(contentRect.x + 20, contentRect.y + contentRect.height + getExtraHeight() + 8,
				406, panelHeight - frame.getBounds().height - quitButtonHeight - getExtraHeight() - 25));
		add(listPanel);
		listPanel.update();
	}

	/**
	 * 创建Tabbar菜单
	 */
	private void buildTabs() {
		tabPanel = new ToggleGroup();
		// Places a 50 px tab bar directly below the frame, spanning the frame's width.
		int x = frame.getBounds().x;
		int y = frame.getBounds().y + frame.getBounds().height;
		int w = frame.getBounds().width;
		Rect2 r = new Rect2(x, y, w, 50);
		tabPanel.setBounds(r);

		// 背景
		int h = panelHeight - r.height - frame.getImage().getHeight() - 10;
		int x1 = (frame.getImage().getWidth() - 418) / 2;
		NinePatch builder = new NinePatch(Images.tabBackground.getBitmap(), 418, h);
		builder.setBorders(10, 10, 10, 10);
		GameImage image = builder.build();
		ImageView background = new ImageView(image);
		add(background, new Rect2(x1 + r.x, r.y + r.height - 2, 418, h));

		// 设置toggle间距
		tabPanel.spacing = 23;
		tabPanel.padding = 10;

		// Each toggle's listener keeps its index i, which later selects the tab and is passed to
		// sortBy.
		for (int i = 0; i < tabLabels.length; i++) {
			String id = "msg_toggle_" + i;
			Button toggle = new Button(id, tabLabels[i]);
			tabPanel.add(toggle);
			toggle.addListener(new TabClickListener(this, i));
		}

		tabPanel.pack();
		add(tabPanel);
	}

	/**
	 * Both fields are null until the constructor builds them, so a call made earlier returns a
	 * smaller sum.
	 */
	private int getExtraHeight() {
		int h = 0;
		if (tabPanel != null) {
			h += tabPanel.getBounds().height;
		}

		if (worldMsgPanel != null) {
			h += worldMsgPanel.getBounds().height;
		}

		return h;
	}

	private void createListAdapter() {
		listAdapter = new MessageListAdapter(this);
	}

	@Override
	public final void draw(Graphics graphics) {
		super.draw(graphics);
		// For the arena type, tab 2 has no rows because the adapter counts 0, so the rule label is
		// drawn at a fixed spot instead.
		if (msgType == 4 && tabPanel.selectedIndex == 2) {
			if (arenaRule != null) {
				arenaRule.draw(graphics, 40, 217, 0xFFFFFF);
			}
		}

		// Camp and arena types skip badges; the other tabbed types (1 and 2) refresh badges on
		// every draw.
		if (msgType == 7 || msgType == 8 || msgType == 4) {
			return;
		}

		// 更新标签上的提示数量
		if (tabPanel != null) {
			for (int i = 0; i < tabPanel.tabs.size(); i++) {
				// Tab i reads notice count i. A positive count is shown as a badge, and zero or
				// less hides the badge.
				int count = GameState.getNoticeCount(i);
				Button toggle = (Button) tabPanel.tabs.get(i);
				if (count > 0) {
					toggle.badgeShown = true;
					toggle.badgeCount = count;
				} else {
					toggle.badgeShown = false;
				}
			}
		}
	}

	public final void sortBy(int type) {
		// Only the camp-rank type re-sorts. The tab index picks the comparator, and any other
		// index leaves the order unchanged.
		if(msgType == 7){
			switch (type) {
			case 0:
				Collections.sort(GameState.LocalPlayer.campRanks, CampEntry.byRank);
				break;
			case 1:
				Collections.sort(GameState.LocalPlayer.campRanks, CampEntry.byPoints);
				break;
			case 2:
				Collections.sort(GameState.LocalPlayer.campRanks, CampEntry.byKills);
				break;
			case 3:
				Collections.sort(GameState.LocalPlayer.campRanks, CampEntry.byStreak);
				break;
			}
			// shownCampRanks becomes the first min(size, 20) entries: 35 ranks show 20, and 12
			// show all 12.
			GameState.LocalPlayer.shownCampRanks = GameState.LocalPlayer.campRanks.subList(0, GameState.LocalPlayer.campRanks.size() > 20?20:GameState.LocalPlayer.campRanks.size());
		}
		
		// Every type then gets a fresh adapter, and the list drops its selection and refreshes,
		// re-reading counts for the newly selected tab.
		listAdapter = null;
		createListAdapter();

		listPanel.resetSelection();
		listPanel.update();
		listPanel.setAlpha2(0);
	}
}
