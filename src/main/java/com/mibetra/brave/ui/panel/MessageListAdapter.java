/*
 * Supplies list rows for a MessageCenterPanel by reading its msgType and, for tabbed types, the
 * live selectedIndex of its tab bar, then fetching from shared game-state lists. getCount and
 * getItem must map each type and tab to the same list, so that the list only asks for indices
 * below the count. Only the camp types 7 and 8 customise row height, text colour, name and level
 * text; every other hook returns null or 0.
 */
package com.mibetra.brave.ui.panel;

import com.galvoria.brave.graphics.BitmapFont;
import com.galvoria.brave.a.chat.CampEntry;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.home.MenuItem;
import com.galvoria.home.SettingButton;
import com.mibetra.brave.gamefunction.GameFunction;

final class MessageListAdapter extends ListDataSource {
	final MessageCenterPanel owner;

	MessageListAdapter(MessageCenterPanel panel) {
		owner = panel;
	}

	@Override
	public final String getTitle(int idx) {
		return null;
	}

	@Override
	public final Object[] getIcons(int idx) {
		return null;
	}

	@Override
	public final String getTip(int idx) {
		return null;
	}

	@Override
	public final int getCount() {
		int count = 0;

		// Unknown types, and type 4's third tab, fall through with a count of 0.
		switch (owner.msgType) {
		case 0:// 消息中心
		case 6:// 系统消息
			count = GameState.LocalPlayer.messages.size();
			break;
		case 1:// 累计登录
		case 2:// 连续登录
			if (owner.msgType == 1
					|| owner.msgType == 2) {
				// The selected tab picks one of four reward lists; any other index gives 0.
				switch (owner.tabPanel.selectedIndex) {
				case 0:
					count = GameState.accumulateRewards.size();
					break;
				case 1:
					count = GameState.continuousRewards.size();
					break;
				case 2:
					count = GameState.onlineRewards.size();
					break;
				case 3:
					count = GameState.otherRewards.size();
					break;
				}
			}
			break;
		case 3:// VIP充值
			count = GameState.vipChargeList.size();
			break;
		case 4:
			switch (owner.tabPanel.selectedIndex) {
			case 0:
				count = GameState.rankRewards.size();
				break;
			case 1:
				count = GameState.streakRewards.size();
				break;
			}
			break;
		case 5:// 游戏设置
			// Settings rows are the items of the scene overlay's setting button.
			count = SceneHelper.getScene().overlay.getSettingButton().items.size();
			break;
		case 7:// 阵营排行
			// Counts the trimmed list set by sortBy, which holds at most 20 entries.
			count = GameState.LocalPlayer.shownCampRanks.size();
			break;
		case 8:// 阵营声望
			count = GameFunction.getCampFunction().entries.size();
			break;
		}
		return count;
	}

	@Override
	public final int getItemHeight() {
		// Returns 80 for the camp lists and 0 for all other types.
		int h = 0;
		if (owner.msgType == 7
				|| owner.msgType == 8) {// 阵营排行、阵营声望
			h = 80;
		}
		return h;
	}

	@Override
	public final int getTextColor(int idx) {
		int color = 0;
		if (owner.msgType == 7
				|| owner.msgType == 8) {// 阵营排行、阵营声望
			color = 0xFFFFFF;
		}
		return color;
	}

	@Override
	public final BitmapFont getFont(int idx) {
		return null;
	}

	@Override
	public final Object[] getExtras(int idx) {
		return null;
	}

	@Override
	public final String getDescription(int idx) {
		return null;
	}

	@Override
	public final Object getItem(int idx) {
		// Types 0, 6, 3 and 5 check the index and return null when it is out of range. The other
		// types index their list directly and rely on idx being below getCount.
		Object item = null;

		switch (owner.msgType) {
		case 0:
		case 6:
			if (idx < GameState.LocalPlayer.messages.size()) {
				item = GameState.LocalPlayer.messages.get(idx);
			}
			break;
		case 1:// 累计登录
		case 2:// 连续登录
			// Must use the same tab-to-list mapping as getCount.
			switch (owner.tabPanel.selectedIndex) {
			case 0:
				item = GameState.accumulateRewards.get(idx);
				break;
			case 1:
				item = GameState.continuousRewards.get(idx);
				break;
			case 2:
				item = GameState.onlineRewards.get(idx);
				break;
			case 3:
				item = GameState.otherRewards.get(idx);
				break;
			}
			break;
		case 3:// VIP充值
			if (idx >= 0 && idx < GameState.vipChargeList.size()) {
				item = GameState.vipChargeList.get(idx);
			}
			break;
		case 4:
			switch (owner.tabPanel.selectedIndex) {
			case 0:
				item = GameState.rankRewards.get(idx);
				break;
			case 1:
				item = GameState.streakRewards.get(idx);
				break;
			}
			break;
		case 5:
			SettingButton sb = SceneHelper.getScene().overlay.getSettingButton();
			if (idx >= 0 && idx < sb.items.size()) {
				item = (MenuItem) sb.items.get(idx);
			}
			break;
		case 7:// 阵营排名
			item = GameState.LocalPlayer.shownCampRanks.get(idx);
			break;
		case 8:// 阵营声望
			item = GameFunction.getCampFunction().entries.get(idx);
			break;
		}
		return item;
	}

	@Override
	public final String getName(int idx) {
		String label = null;
		if (owner.msgType == 7
				|| owner.msgType == 8) {// 阵营排行、阵营声望
			// Assumes both camp lists hold CampEntry objects.
			CampEntry item = (CampEntry) getItem(idx);
			label = item.getName();
		}

		return label;
	}

	@Override
	public final String getInfoText(int idx) {
		String label = null;
		if (owner.msgType == 7
				|| owner.msgType == 8) {// 阵营排行、阵营声望
			CampEntry item = (CampEntry) getItem(idx);
			// The info text is the level followed by 级, so level 12 gives "12级".
			label = item.getLevel() + "级";
		}

		return label;
	}

	@Override
	public final String getFooter(int idx) {
		return null;
	}
}
