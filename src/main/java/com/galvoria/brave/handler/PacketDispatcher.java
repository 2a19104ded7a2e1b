/*
 * Routes each packet received from the server to game state and screen updates, choosing first by
 * its type and then by its subType. dispatch rewinds the packet and handles error packets on their
 * own path: the message goes to the bug feedback form, a connection-lost box or a message box.
 * Other packets go through a switch on type, and most groups are handed to the private handlers
 * below for account, game events, stage, farm, task and equipment upgrade. Every handler reads
 * fields in a fixed order that has to match the server's layout, because each read advances one
 * shared read position. State is shared through GameState, the GameFunction singletons and the
 * scene from SceneHelper. Three subtypes hand the packet to a new thread after pausing the view.
 */
package com.galvoria.brave.handler;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Message;
import android.util.Log;

import bgn.gogohero.dk.R;

import com.mibetra.brave.gamefunction.ArenaFunction;
import com.mibetra.brave.gamefunction.CampData;
import com.mibetra.brave.gamefunction.FarmPlot;
import com.mibetra.brave.gamefunction.FarmScreen;
import com.mibetra.brave.gamefunction.FateBagFunction;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.gamefunction.HomeFunction;
import com.mibetra.brave.gamefunction.InstanceStageFunction;
import com.mibetra.brave.gamefunction.StageFunction;
import com.mibetra.brave.gamefunction.buff.ArenaRank;
import com.mibetra.brave.gamefunction.buff.HuntEntry;
import com.mibetra.brave.gamefunction.buff.RecruitInfo;
import com.mibetra.brave.gamefunction.buff.ShopItem;
import com.mibetra.brave.gamefunction.buff.TaskReward;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.effect.EffectManager;
import com.mibetra.brave.service.PayCallback;
import com.mibetra.brave.service.PayHelper;
import com.mibetra.brave.ui.BattleBuffDialog;
import com.mibetra.brave.ui.FriendScreen;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.ShopContainer;
import com.mibetra.brave.ui.StageResultScreen;
import com.mibetra.brave.ui.activity.BugFeedBackActivity;
import com.mibetra.brave.ui.panel.FightPowerFrames;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.ListPanel;
import com.mibetra.brave.ui.panel.PresentPrizeDialog;
import com.mibetra.brave.ui.panel.Slider;
import com.mibetra.brave.ui.panel.Widget;
import com.duoku.platform.DkPlatform;
import com.galvoria.brave.BattleScreen;
import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.NoticeParser;
import com.galvoria.brave.bubble.TextBubble;
import com.galvoria.brave.a.chat.AbstractUnit;
import com.galvoria.brave.a.chat.Actor;
import com.galvoria.brave.a.chat.CampEntry;
import com.galvoria.brave.a.chat.ChatMessage;
import com.galvoria.brave.a.chat.FriendEntry;
import com.galvoria.brave.a.chat.LivenessReward;
import com.galvoria.brave.a.chat.LivenessTask;
import com.galvoria.brave.a.chat.NoticeBoard;
import com.galvoria.brave.a.chat.PlayerSession;
import com.galvoria.brave.a.chat.SkillState;
import com.galvoria.brave.a.chat.StageData;
import com.galvoria.brave.a.chat.StageEntry;
import com.galvoria.brave.a.chat.TaskHolder;
import com.galvoria.brave.a.chat.TaskStep;
import com.galvoria.brave.entity.Avatar;
import com.galvoria.brave.item.Buff;
import com.galvoria.brave.item.EquipUpgrade;
import com.galvoria.brave.net.Packet;
import com.galvoria.home.AdBanner;
import com.galvoria.home.FunctionEntry;
import com.galvoria.home.GuideQueue;
import com.galvoria.home.RewardButton;
import com.galvoria.home.ServerPrize;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public final class PacketDispatcher
{

	/**
	 * Both titles are read from string resources when the class is loaded, so
	 * LoongActivity.instance must already be set before this class is first touched.
	 */
	private static final String sysMsgTitle = LoongActivity.instance
			.getString(R.string.General_sysMsg);
	private static final String acceptTaskTitle = LoongActivity.instance
			.getString(R.string.CommonProcessor_acceptTask);

	public static Hashtable registry = new Hashtable();

	/**
	 * Single entry point for a received packet. Error packets are fully handled and return early;
	 * all other packets run at most one branch of the type switch. Many branches change state only
	 * while a particular screen or function is current, and otherwise they skip reading the rest
	 * of the payload.
	 */
	public static void dispatch(Packet packet)
	{
		// Resets the read position so that the reads below start at the beginning of the payload,
		// even if this packet was read before.
		packet.rewind();

		if (packet.isError())
		{
			// The error payload is laid out as a type byte, a subtype byte and then the message
			// string, and it must be read in that order.
			byte t = packet.readByte();
			byte sub_type = packet.readByte();

			System.out.println("Error Type[]: " + t + "." + sub_type + " , " + packet.detail);

			String err = packet.readString();

			Log.d("下发信息", err);

			// Becomes true only when the bug feedback form exists and is the topmost activity. In
			// that case the error goes to the form instead of the game UI.
			boolean a = false;

			// 在Bug反馈界面上显示！
			if (BugFeedBackActivity.instance != null)
			{
				// getRunningTasks(1) asks for only one task, the one in front, so element 0 holds
				// the current top activity.
				ActivityManager am = (ActivityManager) BugFeedBackActivity.instance
						.getSystemService(Activity.ACTIVITY_SERVICE);
				List<ActivityManager.RunningTaskInfo> rti = am
						.getRunningTasks(1);
				String cmpName = null;
				if (rti != null)
				{ // 取出现在正在运行的，也就是当前的Activity
					cmpName = rti.get(0).topActivity.toString();
					Log.e("cmpname", "cmpname:" + cmpName);
				}
				// Set true only when the current top activity is the form (ComponentInfo{package/class}).
				a = cmpName.endsWith("BugFeedBackActivity}");
			}

			// The three outcomes exclude each other. The form on top gets resultCode -1 and a
			// message with what -1. Function id 11 gets the connection-lost box instead of the
			// server text. Any other function gets the server text in a message box.
			if (a)
			{
				// 显示错误信息，在BugFeedBackActivity中显示！！
				BugFeedBackActivity.instance.resultCode = -1;

				// The result goes through the form's Handler, so the form reacts on that handler's
				// thread and not on the thread that called dispatch.
				Message msg = BugFeedBackActivity.instance.handler.obtainMessage();
				msg.what = -1;
				BugFeedBackActivity.instance.handler.sendMessage(msg);
				Log.d("sucess",
						String.valueOf(BugFeedBackActivity.instance.resultCode));
			}
			else if (GameFunction.getCurrentFunction().getFunctionId() == 11)
			{
				GameState.endWaiting();
				MessageBox.showConnectionLost();
			}
			else
			{
				// Waiting and loading states are cleared before the error box is shown, so the box
				// is the only thing left on screen.
				GameState.endWaiting();
				SceneHelper.getScene().closeLoading();
				MessageBox mb = new MessageBox("msg_error", err, true,
						MessageBox.BTN_OK, null);

				mb.prepare();
				SceneHelper.getScene().show(mb);

				// After the box is shown, the follow-up depends on the current function. Loading
				// gets a LoadingCallback for the OK button, the instance function has
				// actionPending cleared so it can send again, and the thief function gets onError.
				// The stage function gets nothing.
				if (GameFunction.getCurrentFunction() == GameFunction.getLoading())
				{
					mb.setCallback(new LoadingCallback());
				}
				else if (GameFunction.getCurrentFunction() == GameFunction.getStage())
				{
					// 关卡界面无需额外处理
				}
				else if (GameFunction.getCurrentFunction() == GameFunction.getInstanceFunction())
				{
					Log.d("iswaiting", "set false in common processor");
					GameFunction.getInstanceFunction().actionPending = false;
				}
				else if (GameFunction.getCurrentFunction() == GameFunction.getThiefFunction())
				{
					GameFunction.getThiefFunction().onError();
				}
			}

			// 过滤的非法字符的信息；
			if (packet.type == 17 && packet.subType == 14)
			{
				// 屏蔽的信息清零
				PlayerSession.filteredMessage = null;
				PlayerSession.hasFiltered = false;
			}
			// An error packet never reaches the type switch below.
			return;
		}

		// Types with no case here are ignored without reading their payload.
		switch (packet.type)
		{

		case -1:
			// For -1/-2, the target depends on where the client is. During function id 0 the
			// relogin function is queued to follow loading; anywhere else the client switches to
			// function 11 at once.
			if (packet.subType == -2)
			{
				GameState.endWaiting();
				if (GameFunction.getCurrentFunction().getFunctionId() == 0)
				{
					GameFunction.getLoading().setNext(GameFunction.getRelogin());
				}
				else
				{
					GameFunction.switchToFunction(11, true);
				}
			}
			break;

		// Types 16, 48, 49, 50, 52 and 53 are each handled whole by one private handler, which
		// switches on subType.
		case 16:
			handleAccount(packet);
			break;

		case 48:
			handleGameEvents(packet);
			break;

		case 49:
			handleStageUpdate(packet);
			break;

		case 50:
			handleFarm(packet);
			break;

		case 51:
			// Type 51 covers the hunt function, whose subtypes are passed on with the packet still
			// unread, and the fate bag, whose buff equip, unequip and ability updates are read
			// here.
			switch (packet.subType)
			{
			case 2:
				GameFunction.getHunt().onStateReceived(packet);
				break;
			case 4:
				GameFunction.getHunt().onResultReceived(packet);
				break;

			case 6:
				GameFunction.getHunt().onQueueReceived(packet);
				break;

			case 8:
				GameFunction.getHunt().onBellesRecalled(packet);
				break;

			case 10:
				GameFunction.getHunt().onBellesRemoved(packet);
				break;
			case 12:
				GameFunction.getHunt().onBelleRecalled(packet);
				break;
			case 14:
				// The field order is ownerID, the abilities bytes, then ownerType. A negative
				// ownerType targets the local player. Any other value is looked up with findActor,
				// and an unknown actor is skipped without error.
				int ownerID = packet.readInt();
				byte[] abilities = packet.readBytes();
				int ownerType = packet.readInt();

				if (ownerType >= 0)
				{
					Actor actor = GameState.LocalPlayer.findActor(ownerType);
					if (actor != null)
					{
						actor.setAbilities(ownerID, abilities);
					}
				}
				else
				{
					GameState.LocalPlayer.setAbilities(ownerID, abilities);
				}

				// The fate bag screen is refreshed only if it exists: first its data, then the
				// root of the hunt_upgrade_container frame, then its view.
				if (FateBagFunction.instance != null)
				{
					FateBagFunction.instance.refreshData();
					PanelScreen frame = SceneHelper.getScene().find("hunt_upgrade_container");
					frame.getRoot().refresh();
					FateBagFunction.instance.refreshView();
				}
				break;

			case 18:
				// Loading closes in every case. The buff bytes are read only while the fate bag
				// screen is open; otherwise they stay unread, and nothing reads after them.
				SceneHelper.getScene().closeLoading();

				if (FateBagFunction.instance != null)
				{
					FateBagFunction.instance.refreshData();
					FateBagFunction.instance.refreshView();
					Buff buff = new Buff();

					byte[] b = packet.readBytes();
					// An empty byte block means no buff was returned. With data, the buff's level
					// is compared to the screen's stored level. For example, stored level 3 and
					// buff level 4 show the level-up box with the colored name and "4", while an
					// equal level shows nothing.
					if (b.length > 0)
					{
						buff.read(b);

						FateBagFunction fbi = FateBagFunction.instance;
						if (buff.level > fbi.level)
						{
							// The buff name is colored with the color of its quality before it is
							// put into the formatted message.
							MessageBox.showOk("", AudioManager.format(R.string.HuntFateBag_LevelUp,
									new String[]
				                    { AudioManager.colorize(buff.name, TextRenderer.qualityColor(buff.quality)),
				                            String.valueOf(buff.level) }));
						}
					}
				}
				break;

			case 17:
				// Replaces the local player's whole fate bag with the bytes from the server.
				byte[] b = packet.readBytes();
				GameState.LocalPlayer.setFateBag(b);
				break;

			case 20:
				GameFunction.getHunt().onBellesAdded(packet);
				break;

			case 22:
				// Equip result. Slot -1 and slot -2 each show their own message, and any negative
				// slot drops the selection. Any other slot counts from 1. The selected buff is
				// taken out of the bag and stored in buffs[slot - 1] of the player (selectedIndex
				// -1) or of the pet petIds[selectedIndex], and widget "equipfate" + slot shows its
				// name. For example, slot 2 fills buffs[1] and widget "equipfate2".
				if (FateBagFunction.instance != null)
				{
					SceneHelper.getScene().closeLoading();
					byte slot = packet.readByte();
					if (slot == -1)
					{
						MessageBox.showOk("", AudioManager.format(R.string.HuntFateBag_Duplicate, new String[0]));
					}
					else if (slot == -2)
					{
						MessageBox.showOk("", AudioManager.format(R.string.HuntFateBag_EquipFull, new String[0]));
					}

					FateBagFunction fbi = FateBagFunction.instance;

					if (slot < 0)
					{
						fbi.selected = null;
					}
					else
					{
						if (fbi.selected != null)
						{
							GameState.LocalPlayer.fateBag.remove(fbi.selected);

							AbstractUnit actor;
							if (fbi.selectedIndex == -1)
							{
								actor = GameState.LocalPlayer;
							}
							else
							{
								actor = GameState.LocalPlayer.findActor(fbi.petIds[fbi.selectedIndex]);
							}

							if (actor != null)
							{
								actor.buffs[slot - 1] = fbi.selected;
								fbi.panel.findByName("equipfate" + slot).setText(fbi.selected.name);
							}
						}
					}

					FateBagFunction.instance.refreshData();
					FateBagFunction.instance.refreshView();
				}
				break;

			case 24:
				// pos is read even when the fate bag screen is closed, so the payload is always
				// used up.
				byte pos = packet.readByte();

				if (FateBagFunction.instance != null)
				{
					SceneHelper.getScene().closeLoading();
					if (pos == -1)
					{
						MessageBox.showOk("", AudioManager.format(R.string.HuntFateBag_Full, new String[0]));
					}

					FateBagFunction fbi = FateBagFunction.instance;
					// Unequip is applied only when the server reports a positive position and a
					// slot is selected. The slot is cleared at selectedSlot - 1 of the player or
					// the selected pet, and selectedSlot goes back to -1 so no slot stays marked.
					if (pos > 0 && fbi.selectedSlot > 0)
					{
						Buff[] buffs;
						if (fbi.selectedIndex == -1)
						{
							buffs = GameState.LocalPlayer.buffs;
						}
						else
						{
							buffs = GameState.LocalPlayer.findActor(fbi.petIds[fbi.selectedIndex]).buffs;
						}

						if (buffs != null)
						{
							buffs[fbi.selectedSlot - 1] = null;
							fbi.selectedSlot = -1;
						}
					}

					FateBagFunction.instance.refreshData();
					FateBagFunction.instance.refreshView();
				}
				break;

			default:
				break;
			}
			break;

		case 52:
			handleTaskUpdate(packet);
			break;

		case 53:
			handleUpgradeEquip(packet);
			break;

		case 55:
			Log.d("Msaage", "receive msg------------------");
			// Chat messages. Only subtypes 2 and 4 are acted on.
			switch (packet.subType)
			{

			case 2:

				// Java evaluates arguments left to right, so the five reads happen in the order
				// written: int, string, int, string, string.
				ChatMessage.addMessage(packet.readInt(),
						packet.readString(),
						packet.readInt(),
						packet.readString(),
						packet.readString());

				break;

			case 4:
				// An item link is applied only while the chat function is current; otherwise it is
				// dropped unread.
				if (GameFunction.getCurrentFunction() == GameFunction.getChatFunction())
				{
					GameFunction.getChatFunction().setItemlink(packet);
				}
				break;
			}

			break;

		case 56:
			switch (packet.subType)
			{
			case 8:
				// 56/8 lets the local player read its extra data straight from the packet.
				GameState.LocalPlayer.readExtra(packet);
				break;
			}
			break;

		case 57:

			// Waiting ends for every type 57 packet, before its subtype is looked at.
			GameState.endWaiting();

			PanelScreen shopScreen = SceneHelper.getScene().find("shopContainer");

			switch (packet.subType)
			{
			case 2:

				// Shop data is stored only while the shop screen is open, and the list is redrawn
				// right after it.
				if (shopScreen != null)
				{
					GameState.setShopData(packet.readBytes());

					((ShopContainer) shopScreen).refreshItems();
				}

				break;

			case 4:
				// An empty error string means the purchase went through. The item is then looked
				// up by id, a bubble shows its amount and name, and the open shop is refreshed. A
				// non-empty string or an unknown id shows nothing.
				String err = packet.readString();
				int itemID = packet.readInt();
				// 没有错误
				if (err.length() == 0)
				{
					// 根据购买项id找到对应购买项
					ShopItem item = GameState.findShopItem(itemID);

					if (item != null)
					{
						if (item.bundle != null)
						{
							TextBubble sb = new TextBubble("购买成功，获得" + item.amount + "个" + item.getName());

							sb.color = 0xff00;
							GameView.showBubble(sb);
						}
						else
						{
							TextBubble sb = new TextBubble("购买成功，获得" + item.amount + "个" + item.getName());

							sb.color = 0xff00;
							GameView.showBubble(sb);
						}

						if (shopScreen != null)
						{
							((ShopContainer) shopScreen).refreshAfterPurchase();
						}

					}
				}

				break;

			}

			break;

		case 58:

			switch (packet.subType)
			{
			// 58/127 closes loading and waiting, then shows an info box whose VipDialogCallback
			// handles the player's answer.
			case 127:
				SceneHelper.getScene().closeLoading();
				GameState.endWaiting();
				MessageBox mb1 = MessageBox.showInfo("", AudioManager
						.format(R.string.CommonProcessor_msg, new String[0]));
				mb1.setCallback(new VipDialogCallback());

				break;

			case 2:
				// 58/2 only plays the named effect and reads no fields.
				EffectManager.getInstance().play("tili_baoshi");
				break;

			}

			break;

		case 127:
			switch (packet.subType)
			{
			case 2:
				// Bug submission result; only a value of 0 is acted on. If the form is still alive
				// it gets resultCode 1 and a message with what 1. The thank-you box is shown
				// whether or not the form exists.
				byte value = packet.readByte();
				if (value == 0)
				{
					// 如果正确，发送bug反馈成功给外界 (the form may have been closed meanwhile)
					if (BugFeedBackActivity.instance != null)
					{
					BugFeedBackActivity.instance.resultCode = 1;

					// 出现窗口，并更新UI！
					Message msg = BugFeedBackActivity.instance.handler.obtainMessage();
					msg.what = 1;
					Log.d("bug提交",
							String.valueOf(msg.what));
					BugFeedBackActivity.instance.handler.sendMessage(msg);
					}

					MessageBox.showOk("", "您的BUG已经提交，感谢您的支持！");

				}
				break;
			}
			break;
		}
	}

	/**
	 * Account replies. These cover login (49), VIP data (54) and payment orders (65).
	 */
	private static void handleAccount(Packet packet)
	{
		switch (packet.subType)
		{

		case 49:
			// During function id 11 only the connection-lost box is shown, and the login fields
			// are left unread.
			if (GameFunction.getCurrentFunction().getFunctionId() == 11)
			{
				MessageBox.showConnectionLost();
				break;
			}

			// The layout is the result byte, a message string, two ignored strings and the list
			// type int. All of them are read before branching. On ret 0 the message is the login
			// key: it is saved with the list type in ConfigStore and the server list is opened.
			// Any other ret shows the message as an error.
			byte ret = packet.readByte();
			SceneHelper.getScene().closeLoading();

			String msg = packet.readString();

			packet.readString();
			packet.readString();

			int list_type = packet.readInt();
			if (ret == 0)
			{
				ConfigStore.putObject("GameLoginKey", msg);
				ConfigStore.putInt("List_type", list_type);
				PanelScreen frm = SceneHelper.getScene().load("frmServerList", "ui_serverlist");
				SceneHelper.getScene().show(frm);
			}
			else
			{
				MessageBox.showOk("", msg);
			}
			break;

		case 54:

			// Only result 0 carries VIP data. vipReady is set after both the list and the info
			// text are stored, and then the VIP frame is loaded and shown.
			int result = packet.readInt();

			if (result == 0)
			{
				// VIP信息列表
				GameState.setVipData(packet.readBytes());

				GameState.vipInfo = packet.readString();

				GameState.vipReady = true;

				PanelScreen vipFrm = SceneHelper.getScene().load("frmVIP", "ui_vip");

				SceneHelper.getScene().show(vipFrm);
			}

			break;

		case 65:

			// 关闭等待提示屏幕
			SceneHelper.getScene().closeLoading();

			// The order reply is laid out as the return code, the order id, the coin code, the
			// return message and one ignored string.
			int retcode = packet.readInt();
			String orderid = packet.readString();
			int tcc = packet.readInt();
			String retmsg = packet.readString();
			packet.readString();

			if (retcode != 0)
			{
				MessageBox mb = new MessageBox("", retmsg, true, MessageBox.BTN_OK, null);
				mb.prepare();
				SceneHelper.getScene().show(mb);
			}
			else
			{
				// 调用多酷的接口
				int ratio = 0;
				// The ratio comes from the first entry in payRates whose coinCode matches tcc. If
				// none matches it stays 0.
				Iterator iterator = GameState.payRates.iterator();
				while (iterator.hasNext())
				{
					ActivityInfo ai = (ActivityInfo) iterator.next();
					if (ai.coinCode == tcc)
					{
						ratio = ai.ratio;
						break;
					}
				}

				String buydesc = "宝石";

				PayHelper.init();
				// PayHelper.init runs before the platform pay call. ratio / 10 is integer
				// division, so a ratio of 95 passes 9 and a ratio of 5 passes 0. The order id is
				// passed in two argument positions.
				DkPlatform.getInstance().dkUniPayForCoin(LoongActivity.instance, 10, buydesc, orderid, ratio / 10, orderid, new PayCallback());
			}
			break;

		}
	}

	/**
	 * Reads a StageData from the packet at its current position. Used by 49/25 and 48/39, whose
	 * results go to GuideQueue.
	 */
	private static StageData readStageInfo(Packet packet)
	{
		// Both text tables are bound, to the packet data and to packet.extra, before any field is
		// read.
		TextRenderer.bind(StageData.textTable, packet.getData());
		TextRenderer.bind(StageData.extraTable, packet.extra);

		StageData sdi = new StageData();
		sdi.setId(packet.readInt());
		sdi.setStep(packet.readInt());

		// The entry count is a signed short, followed by that many byte blocks, each parsed as one
		// StageEntry.
		int len = packet.readShort();
		for (int i = 0; i < len; i++)
		{
			StageEntry se = new StageEntry();
			se.read(new DataInputStream(new ByteArrayInputStream(packet.readBytes())));

			sdi.addEntry(se);
		}

		// StageData.prepared is a static flag, so prepare() runs only for the first StageData
		// built by this method in the process. Later ones are returned without it.
		if (!StageData.prepared)
		{
			sdi.prepare();
			StageData.prepared = true;
		}

		return sdi;
	}

	/**
	 * Equipment upgrade replies. These cover the upgrade preview (8), the upgrade result (22) and
	 * the avatar update (23).
	 */
	private static void handleUpgradeEquip(Packet packet)
	{

		switch (packet.subType)
		{

		case 8:

			// The preview is laid out as cost, current level, max level, gem amount, an ignored
			// int, an ignored string, then the property block.
			int upgrade_cost = packet.readInt();

			int cur_level = packet.readInt();

			int max_level = packet.readInt();

			int gem_amount = packet.readInt();

			packet.readInt();

			packet.readString();

			byte[] props_data = packet.readBytes();

			// 对应数据解析
			ByteArrayInputStream bais = new ByteArrayInputStream(props_data);
			DataInputStream dis = new DataInputStream(bais);

			byte[] props_id_list = null;
			int[] props_value_list = null;

			try
			{
				int amount = dis.readByte();
				props_id_list = new byte[amount];
				props_value_list = new int[amount];

				for (int i = 0; i < amount; i++)
				{
					props_id_list[i] = dis.readByte();
					props_value_list[i] = dis.readInt();
				}
			}
			catch (IOException ex)
			{

			}

			// The preview is shown only if frmUpgradeEquip is open and its upgradePanel widget is
			// a Slider.
			PanelScreen upgradeFrame = SceneHelper.getScene().find("frmUpgradeEquip");
			if (upgradeFrame != null)
			{
				Widget slider = upgradeFrame.findByName("upgradePanel");
				if (slider != null && slider instanceof Slider)
				{
					((Slider) slider).showUpgradeInfo(upgrade_cost, props_id_list, props_value_list,
							cur_level, gem_amount, max_level, true);
				}
			}
			break;

		case 22:

			// The result starts with the equipment type, the gem value and a notify byte. Notify 1
			// is followed by the success fields; any other value is followed by one error string.
			int type = packet.readInt();
			int gemValue = packet.readInt();

			byte notify = packet.readByte();

			PanelScreen equipFrm = SceneHelper.getScene().find("frmUpgradeEquip");

			Slider cslider = null;
			if (equipFrm != null)
			{
				Widget slider = equipFrm.findByName("upgradePanel");
				if (slider != null && slider instanceof Slider)
				{
					cslider = (Slider) slider;
				}
			}

			if (notify == 1) // 强化成功
			{
				short curlevel = packet.readShort();
				// The power arrives as an int and is cut to a short, keeping its low 16 bits. For
				// example, 70000 becomes 70000 − 65536 = 4464.
				short power = (short) packet.readInt();
				String itemname = packet.readString();

				byte[] propsArray = packet.readBytes();

				ByteArrayInputStream cbais = new ByteArrayInputStream(propsArray);
				DataInputStream cdis = new DataInputStream(cbais);

				byte[] pidList = null;
				int[] pValueList = null;

				try
				{
					int amount = cdis.readByte();
					pidList = new byte[amount];
					pValueList = new int[amount];

					for (int i = 0; i < amount; i++)
					{
						pidList[i] = cdis.readByte();
						pValueList[i] = cdis.readInt();
					}
				}
				catch (IOException ex)
				{

				}

				if (cslider != null)
				{
					cslider.showUpgradeSuccess(type, pidList, pValueList, curlevel, power, itemname, gemValue);

					if (equipFrm != null)
					{
						// The fight power effect is stopped and restarted as a single non-looping
						// run of "upgeffect".
						Widget fpu = equipFrm.findByName("fightPower_Frames");
						if (fpu != null && fpu instanceof FightPowerFrames)
						{
							FightPowerFrames frame = (FightPowerFrames) fpu;
							frame.stopEffect();
							frame.playEffect("upgeffect", 7, 100);
							frame.getAnimation().loop = false;
							frame.startEffect();
						}

						int index = -1;

						// Finds which slot holds the upgraded equipment. The player is checked
						// first, then each team member in order, and the first match wins. The
						// index is used only to build the widget name "equipSlot" + index.
						index = GameState.LocalPlayer.findEquipSlot(type);
						if (index < 0) // 不是玩家身上
						{
							Iterator iterator = GameState.LocalPlayer.team.iterator();
							while (iterator.hasNext())
							{
								int petIndex = ((AbstractUnit) iterator.next()).findEquipSlot(type);
								if (petIndex >= 0)
								{
									index = petIndex;
									break;
								}
							}
						}

						if (index >= 0)
						{
							Widget w = equipFrm.findByName("equipSlot" + index);
							// The center of the slot widget. For example, x 100, width 40, y 200
							// and height 60 give (120, 230). If the widget is missing, the center
							// stays at (0, 0) and the slot effect is skipped.
							int midx = 0, midy = 0;
							if (w != null)
							{
								Rect2 r = w.getBounds();
								midx = r.x + r.width / 2;
								midy = r.y + r.height / 2;
							}

							if (midx != 0 || midy != 0)
							{

								w = equipFrm.findByName("equipSlot_Frames");
								if (w != null && w instanceof FightPowerFrames)
								{
									FightPowerFrames frame = (FightPowerFrames) w;
									frame.stopEffect();
									Rect2 r = frame.getBounds();
									// Centers the effect frame on the slot while keeping its size.
									// An 80 × 80 frame at center (120, 230) is placed at (80,
									// 190). The cache is cleared after the move, and then
									// "powerup_ref" plays once.
									frame.setBounds(new Rect2(midx - r.width / 2, midy - r.height / 2, r.width, r.height));
									frame.clearCache();
									frame.playEffect("powerup_ref", 11, 100);
									frame.getAnimation().loop = false;
									frame.startEffect();
								}
							}

						}
					}
				}
			}
			else
			{
				String errorMsg = packet.readString();

				if (cslider != null)
				{
					cslider.showUpgradeFailure(type, errorMsg, gemValue);
				}
			}

			break;

		case 23:

			// An avatar id of 0 means the local player. Any other id is looked up among the
			// player's actors and skipped if unknown. The slot byte is passed on as it is.
			int aid = packet.readInt();
			byte slot = packet.readByte();
			byte[] btData = packet.readBytes();

			Avatar avatar = new Avatar();
			avatar.read(new DataInputStream(new ByteArrayInputStream(btData)));

			if (aid == 0)
			{
				GameState.LocalPlayer.setAvatar(avatar, slot);
			}
			else
			{
				Actor a = GameState.LocalPlayer.findActor(aid);
				if (a != null)
				{
					a.setAvatar(avatar, slot);
				}
			}

			break;
		}
	}

	/**
	 * Task replies. These cover the task list with stage notices (1), task removal (3) and step
	 * progress (4).
	 */
	private static void handleTaskUpdate(Packet packet)
	{

		switch (packet.subType)
		{

		case 1: // 刷新任务列表

			// Each task arrives as a byte block. It is marked new, added to the player and makes
			// the task button flash.
			short size = packet.readShort();

			for (int i = 0; i < size; i++)
			{
				byte[] btData = packet.readBytes();

				TaskHolder th = new TaskHolder();
				th.read(new DataInputStream(new ByteArrayInputStream(btData)));
				th.isNew = true;

				GameState.LocalPlayer.addTask(th);

                LevelUpNotifier.startTaskButtonFlash(th);

			}

			// 最后一个新剧情，循环结束后显示
			StageData show_si = null;
            boolean hasNewStage = false;

			// Second list: stage notices. Kind 2 is queued in GuideQueue, and only the last kind 2
			// is shown after the loop. Kind 3 is attached to its task if that task exists. Other
			// kinds are dropped. A block that fails to parse is still checked with whatever fields
			// were read.
			size = packet.readShort();
			for (int i = 0; i < size; i++)
			{
				byte[] btData = packet.readBytes();
				StageData si = new StageData();
				try
				{
					si.read(new DataInputStream(new ByteArrayInputStream(btData)));
				}
				catch (IOException ex){}

				if (si.getKind() == 2)
				{
					hasNewStage = true;
				    GuideQueue.enqueue(si);
				    show_si = si;
				}
				else if (si.getKind() == 3)
				{
					TaskHolder th = GameState.LocalPlayer.findTask(si.getTaskId());
					if (th != null)
					{
						th.stages.add(si);
					}
				}
			}

			if (show_si != null)
			{
			    show_si.show();
			}
			// When any kind 2 notice arrived, the task UI is popped if it is the top frame.
			// Outside home, stage and battle, the top frame is also popped and the client switches
			// to function 1. If both apply, two frames are popped.
			if(hasNewStage)
            {
                if(SceneHelper.getScene().top().getName().equals("frmTaskUI"))
                {
                    SceneHelper.getScene().popFrame();
                    SceneHelper.getScene().closeLoading();
                }
                if(GameFunction.getCurrentFunction() != GameFunction.getHome() && GameFunction.getCurrentFunction() != GameFunction.getStage() && GameFunction.getCurrentFunction() != GameFunction.getBattle())
                {
                    SceneHelper.getScene().popFrame();
                    SceneHelper.getScene().closeLoading();
                    GameFunction.switchToFunction(1, true);
                }
            }
			break;

		case 3: // 删除已存在的任务
			// The task list screen is refreshed only while GameState.taskUiOpen is set.
			int tid = packet.readInt();
			GameState.LocalPlayer.removeTask(tid);
			if (GameState.taskUiOpen)
			{
				SceneHelper.getScene().refresh("ui_task");
			}
			break;

		case 4:

			// All five fields are read before the lookup, so for an unknown task id the payload is
			// still fully used up and then ignored.
			int taskid = packet.readInt();
			int step = packet.readInt();
			int pro = packet.readInt();
			boolean complete = packet.readBoolean();
			boolean finished = packet.readBoolean();

			TaskHolder th = GameState.LocalPlayer.findTask(taskid);

			if (th != null)
			{
				TaskStep ts = th.findStep(step);
				if (ts != null)
				{
					ts.done = complete;
					ts.progress = pro;
				}

				// A finished task gets status 3 (to hand in), its celebration and a flashing task
				// button. A main task also sets mainTaskDone.
				if (finished)
				{
					th.state = 3;
					LevelUpNotifier.requestQuestClear();
					LevelUpNotifier.startTaskButtonFlash(th);
                    GameState.LocalPlayer.refreshTasks();
                    if (th.isMain)
                    {
                        GameState.mainTaskDone = true;
                    }
				}
			}

			break;
		}
	}

	/**
	 * Stage, instance, arena, camp and sweep replies, chosen by subType.
	 */
	private static void handleStageUpdate(Packet packet)
	{

		switch (packet.subType)
		{

		case 2:

			// Drawing is paused and the packet is handed to EventDispatchTask, which reads it on a
			// new thread after dispatch has returned.
			GameView.instance.setPauseSegment(true);

			new Thread(new EventDispatchTask(packet)).start();
			break;

        case 7:
            int archType = packet.readInt();
            // Answers straight away by calling AudioManager.send with type 49, subtype 8 and the
            // same archType.
            AudioManager.send((byte) 49, (byte) 8, archType);
            break;

        case 33:
            SceneHelper.getScene().closeLoading();
            StageFunction.getStageCurr().onBattleStartPacket(packet);
            break;
        case 39:
            SceneHelper.getScene().closeLoading();
            StageFunction.getStageCurr().onSweepPacket(packet);
            break;

		case 22:

			// Sets the current stage everywhere it is kept. advanceStage holds the stage id when
			// advance is 1 and 0 otherwise.
			int stageid = packet.readInt();
			byte advance = packet.readByte();

			GameState.LocalPlayer.stageProgress.setCurrent(stageid);
			GameState.LocalPlayer.stageDataReady = true;

			GameState.LocalPlayer.currentStage = stageid;

			GameFunction.getStageCurr().setStageIdAndRefresh(stageid);
			if (advance == 1)
			{
				GameState.LocalPlayer.advanceStage = stageid;
			}
			else
			{
				GameState.LocalPlayer.advanceStage = 0;
			}

			break;

		case 23:

			BattleScreen.applyRewards(packet);
			break;

		case 24:

			// Same hand-off as 49/2, but with EventProcessTask.
			GameView.instance.setPauseSegment(true);

			// 开启线程处理该协议
			new Thread(new EventProcessTask(packet)).start();

			break;

		case 25:
			GuideQueue.enqueue(readStageInfo(packet));
			break;

		case 37:
			// Stamina is read as seven ints. Module 1 goes to the stage function and module 0 to
			// the instance function; other modules are read and ignored. The array is ordered
			// total, used, start time, totalstamina, resume time, which differs from the read
			// order.
			int moduleid = packet.readInt();

			int ttlstamina = packet.readInt();
			int usedstamina = packet.readInt();
			int totalstamina = packet.readInt();

			int starttime = packet.readInt();
			int resumeTime = packet.readInt();
			int staminaRecoverInterval = packet.readInt();

			if (moduleid == 1)
			{
				StageFunction.getStage().setStamina(new int[]
                { ttlstamina, usedstamina, starttime, totalstamina, resumeTime });
				StageFunction.getStage().setEntryLock(staminaRecoverInterval);
			}
			else if (moduleid == 0)
			{
				StageFunction.getInstanceFunction().setStamina(new int[]
				{ ttlstamina, usedstamina, starttime, totalstamina, resumeTime });
				StageFunction.getInstanceFunction().setEntryLock(staminaRecoverInterval);
			}

			break;

		case 41:
			// A list of stage ids as shorts followed by one int id, then the elite stage view is
			// refreshed.
			short[] newStages = packet.readShortArray();
			int uncheckedStageID = packet.readInt();

			GameState.LocalPlayer.eliteStages.update(newStages, uncheckedStageID);

			GameFunction.getEliteStage().refresh();
			break;

		case 43:
			// An empty string means success and clears the elite stage highlight. Any other text
			// is an error shown in a box.
			String retMsg = packet.readString();
			if (!retMsg.equals(""))
			{
				SceneHelper.getScene().closeLoading();
				MessageBox.showOk("", retMsg);
			}
			else
			{
				GameFunction.getEliteStage().clearHighlight();
			}
			break;


		case 44: // 功能开启
		{
			// Each function id is opened, and its overlay button, if any, is marked open. Menus
			// are reloaded only when at least one button was found. Function progress is updated
			// in every case.
			int[] functions = packet.readIntArray();

			GameFunction.getStage().setPendingFunctionIdArray(functions);

			boolean needProgress = false;

			for (int f : functions)
			{
				GameFunction.openFunction(f);

				FunctionEntry fe = SceneHelper.getScene().overlay.findButtonByMode(f);

				if (fe != null)
				{
					fe.setOpen(true);

					needProgress = true;
				}
			}

			if (needProgress)
			{
				// 刷新界面
				SceneHelper.getScene().overlay.reloadMenus();
			}
			// 更新功能开放进度
			GameState.updateFunctionProgress();
		}
			break;

		case 45:
		{
			// All three arrays are always read. On the home function the home statics are
			// preloaded, released and reset in that order. Anywhere else the stage function keeps
			// the ids, the second array as pending items and the names. The bare getHome() calls
			// discard their result.
			int[] ITemRecycle = packet.readIntArray();
			int[] QualityRecycle = packet.readIntArray();
			String[] NameRecycle = packet.readStringArray();

			if (GameFunction.getCurrentFunction() == GameFunction.getHome())
			{
				GameFunction.getHome();
				HomeFunction.preload();

				GameFunction.getHome();
				HomeFunction.releaseStatic();

				GameFunction.getHome();
				HomeFunction.resetStatic();
			}
			else
			{
				GameFunction.getStage().setCompIds(ITemRecycle);
				GameFunction.getStage().setPendingNewComps(QualityRecycle);
				GameFunction.getStage().setCompNames(NameRecycle);
			}

			// 缓存道具
			GameState.cacheItems(QualityRecycle);
			break;
		}

		case 48:

			// The instance stage is reset only while the instance function is current; the packet
			// carries no fields here.
			if (GameFunction.getCurrentFunction() == GameFunction.getInstanceFunction())
			{
				GameFunction.getInstanceFunction().resetStage();
			}

			break;

		case 49:

			GameFunction.getInstanceFunction().onEmergencyPacket(packet);

			break;

		case 50: // 单个副本信息回复

			// The progress of one instance: its id, a star flag and the number of entries.
			int instanceID = packet.readInt();
			boolean star = packet.readBoolean();
			int enterNum = packet.readInt();
			GameFunction.getInstanceFunction().applyProgress(instanceID, star, enterNum);

			break;

		case 52: // 副本信息回复

			GameFunction.getInstanceFunction().onRewardPacket(packet);

			break;

		case 55: // 进关卡返回

			// Waiting and loading are cleared before the current stage function reads the fight
			// result from the packet.
			GameState.endWaiting();
			SceneHelper.getScene().closeLoading();

			StageFunction.getStageCurr().onFightResult(packet);

			break;

		case 58:

			GameFunction.getStageCurr().onStageInfoPacket(packet);

			break;

		case 60:
		{
			// Five parallel int arrays indexed by position in rank, so each must be at least as
			// long as rank. The list is cleared first, so it holds only this reply.
			GameState.arenaRanks.clear();

			int[] rank = packet.readIntArray();
			int[] npcID = packet.readIntArray();
			int[] score = packet.readIntArray();
			int[] level = packet.readIntArray();
			int[] enemy = packet.readIntArray();
			for (int i = 0; i < rank.length; i++)
			{
				ArenaRank ar = new ArenaRank(rank[i], npcID[i], score[i], level[i]);
				ar.enemy = enemy[i];
				GameState.arenaRanks.add(ar);
			}

			// One reward row is built for each i from 1 to max, scaled by i / 10. For example,
			// ttmoney 500, ttexp 300 and max 3 give money/exp of 50/30, 100/60 and 150/90. The
			// rank fields are reused, with money in the score position and exp in the level
			// position.
			int ttexp = packet.readInt();
			int ttmoney = packet.readInt();
			int max = packet.readInt();
			// arenaRewards is cleared before it is filled, like arenaRanks above.
			GameState.arenaRewards.clear();
			for (int i = 1; i <= max; i++)
			{
				float per = (float) i / 10;
				ArenaRank ar = new ArenaRank(i, i, (int) (ttmoney * per), (int) (ttexp * per));
				GameState.arenaRewards.add(ar);
			}

			// The arena holder avatar is replaced by a fresh one read from its byte block before
			// the rank panel opens.
			ArenaFunction.arenaHolder = new Avatar();
			byte[] arenaData = packet.readBytes();
			ArenaFunction.arenaHolder.read(new DataInputStream(new ByteArrayInputStream(arenaData)));

			GameFunction.getArenaFunction();
			ArenaFunction.openRankPanel();

			break;
		}

		case 64:
			GameFunction.getCampFunction().onCampList(packet);
			break;

		case 66:
			GameFunction.getCampFunction().onJoin(packet);
			break;

		case 68:
			GameFunction.getCampFunction().onLeave(packet);
			break;

		case 70:
			GameFunction.getCampFunction().onLevelInfo(packet);
			break;

		case 73:
			GameFunction.getCampFunction().onMembers(packet);
			break;
		case 79:
		{
			// A count, then one byte block that holds every entry back to back. A failed entry is
			// logged, and the next entry is read from wherever the stream stopped.
			int size = packet.readInt();

			GameState.LocalPlayer.campRanking.clear();

			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(packet.readBytes()));

			for (int i = 0; i < size; i++)
			{
				CampEntry ce = new CampEntry();
				try
				{
					ce.read(dis);

					// A rank of -1 is reset through resetRank before the entry is stored.
					if (ce.getRank() == -1)
					{
						ce.resetRank();
					}

					GameState.LocalPlayer.campRanking.add(ce);
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}

			// 排序
			Collections.sort(GameState.LocalPlayer.campRanking, CampEntry.COMPARATOR);

			// 提取出前20名数据
			GameState.LocalPlayer.shownCampRanks = GameState.LocalPlayer.campRanking.subList(0, GameState.LocalPlayer.campRanking.size() > 20 ? 20 : GameState.LocalPlayer.campRanking.size());

			GameFunction.getCampFunction();

			CampData.refreshRanking();
		}
			break;

		case 82:
			GameFunction.getCampFunction().onWorship(packet);
			break;

		case 85:

			// The reward pool is emptied, then filled with a byte count of pairs (an ignored int
			// and an entry int) and then a byte count of avatars. A read failure leaves the pool
			// partly filled.
			GameState.rewardPool.clear();

			try
			{

				StageResultScreen.resultMode = packet.readInt();

				DataInputStream dis = new DataInputStream(new ByteArrayInputStream(packet.readBytes()));

				int typeCount = dis.readByte();
				for (int i = 0; i < typeCount; i++)
				{
					dis.readInt();
					int entr = dis.readInt();

					GameState.rewardPool.addEntry(new HuntEntry(entr));
				}

				typeCount = dis.readByte();
				for (int i = 0; i < typeCount; i++)
				{
					Avatar av = new Avatar();
					av.read(dis);

					GameState.rewardPool.addItem(av);
				}
			}
			catch (IOException ex)
			{
			}

			// 更新数据
			if (GameFunction.getCurrentFunction().getFunctionId() == GameFunction.getInstanceFunction().getFunctionId())
			{
				GameFunction.getInstanceFunction();
				InstanceStageFunction.showPendingDialog();
			}

			break;

		case 87:

			boolean success = packet.readBoolean();

			String message = packet.readString();
			GameState.endWaiting();
			// A failure sets result mode 1 and shows the "battlefail2ndpop" screen. A success with
			// an empty message resumes the battle, but only while the battle function is current.
			if (!success)
			{
				StageResultScreen.resultMode = 1;
				StageResultScreen frm = new StageResultScreen("battlefail2ndpop");
				SceneHelper.getScene().show(frm);
			}
			else
			{
				if (message.equals("") && GameFunction.getCurrentFunction() == GameFunction.getBattle())
				{
					GameFunction.getBattle().resume();
				}
			}
			break;

		case 88:

			// Resets battle skipping and playback speed to their defaults.
			BattleScreen.setSkipLevel(0);
			BattleScreen.speedMultiplier = 1;
			break;

        case 90:
            {
                // Sweep result. The reward pool is not cleared here, so these rewards add to what
                // it already holds. Each entry is an int type followed by one int for types 0 to
                // 3; a type outside 0 to 3 reads no value.
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(packet.readBytes()));

                try
                {
                    int count = dis.readByte();

                    for (int i = 0; i < count; i++)
                    {

                        int type = dis.readInt();

                        switch (type)
                        {
                        case 0:
                            int data = dis.readInt();
                            GameState.rewardPool.addEntry(new HuntEntry(data));
                            break;

                        case 1:
                        case 2:
                            data = dis.readInt();
                            GameState.rewardPool.addEntry(new HuntEntry(data));
                            break;

                        case 3:
                            data = dis.readInt();
                            GameState.rewardPool.addEntry(new HuntEntry(data));
                            break;

                        default:
                            break;

                        }
                    }

                    count = dis.readByte();

                    // 相同物品合并数量
                    Map<Integer, Avatar> avatarLst = new HashMap<Integer, Avatar>();

                    for (int i = 0; i < count; i++)
                    {
                        Avatar av = new Avatar();
                        av.read(dis);

                        if (avatarLst.containsKey(av.id))
                        {
                            Avatar avx = avatarLst.get(av.id);

                            avx.count += av.count;
                        }
                        else
                        {
                            avatarLst.put(av.id, av);
                        }
                    }

                    for (Avatar avx : avatarLst.values())
                    {
                        GameState.rewardPool.addItem(avx);
                    }

                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }

                // Waiting ends and the ad banner is released before the sweep result screen opens
                // with result mode 3.
                GameState.endWaiting();
                AdBanner.release();

                StageResultScreen.resultMode = 3;
                StageResultScreen resScreen = new StageResultScreen("sweepresult");
                SceneHelper.getScene().show(resScreen);
            }
            break;

		case 93:
			// The stage map's collection states and the fight power each level asks for.
			GameState.LocalPlayer.stages.setStageBytes(packet.readIntArray(), packet.readBytes(), packet.readBytes(), packet.readBytes(), packet.readBytes());
			GameState.LocalPlayer.stages.setLevelValues(packet.readIntArray(), packet.readIntArray());
			GameFunction.getStage().refresh();
			break;

		}
	}

	/**
	 * Farm replies. Escort and lottery subtypes are passed on to their functions, and plot updates
	 * are read here into FarmScreen plots, indexed by position.
	 */
	private static void handleFarm(Packet packet)
	{

		switch (packet.subType)
		{

		case 18:
			GameFunction.getEscortFunction().onEscortState(packet);
			break;

		case 22:

			GameFunction.getEscortFunction().onRobRecords(packet);

			break;

		case 24:

			GameFunction.getEscortFunction().onCancel(packet);

			break;

		case 26:

			GameFunction.getEscortFunction().onRefresh(packet);

			break;

		case 30:
			GameFunction.getEscortFunction().onEscortInfo(packet);
			break;

		case 32:

			GameFunction.getLotteryFunction().onMineInfo(packet);
			break;

		case 34:

			GameFunction.getLotteryFunction().onDig(packet);

			break;

		case 36:

			GameFunction.getLotteryFunction().onRefresh(packet);

			break;

		case 38:

			GameFunction.getLotteryFunction().onResult(packet);
			break;

		case 2:
		{
			// The reply holds the selected plot index, then a block with a byte plot count.
			// FarmScreen plots must have at least that many elements.
			FarmScreen.selectedIndex = packet.readInt();

			byte[] arr = packet.readBytes();
			DataInputStream dis = new DataInputStream(new ByteArrayInputStream(arr));

			try
			{
				byte len = dis.readByte();

				Vector plots = FarmScreen.getPlots();

				for (int i = 0; i < len; i++)
				{
					// Each plot record is an ignored byte, the seed quality, the grow stage, the
					// grow time as an int, an ignored int and the fertilize byte.
					dis.readByte();
					byte seedquality = dis.readByte();
					byte growstage = dis.readByte();
					int growtime = dis.readInt();
					dis.readInt();
					byte needfertilize = dis.readByte();

					((FarmPlot) plots.elementAt(i)).remainingTime = growtime * 1000;

					((FarmPlot) plots.elementAt(i)).fertilized = false;
					// Seed quality -1 marks an empty plot, and the grow stage picks its flags.
					// Stage 0 is neither ready nor idle, stage 1 is ready, stage 3 is fertilized
					// and idle with ready unchanged, and any other stage is idle.
					if (seedquality == -1)
					{
						((FarmPlot) plots.elementAt(i)).planted = false;
						((FarmPlot) plots.elementAt(i)).plantType = -1;
						if (growstage == 0)
						{
							((FarmPlot) plots.elementAt(i)).ready = false;
							((FarmPlot) plots.elementAt(i)).idle = false;
						}
						else if (growstage == 1)
						{
							((FarmPlot) plots.elementAt(i)).ready = true;
							((FarmPlot) plots.elementAt(i)).idle = false;
						}
						else if (growstage == 3)
						{
							((FarmPlot) plots.elementAt(i)).fertilized = true;
							((FarmPlot) plots.elementAt(i)).idle = true;
						}
						else
						{
							((FarmPlot) plots.elementAt(i)).ready = false;
							((FarmPlot) plots.elementAt(i)).idle = true;
						}
					}
					else
					{
						// A planted plot takes the seed quality as its plant type, and its stage
						// comes from the fertilize byte.
						if (growstage == 3)
						{
							((FarmPlot) plots.elementAt(i)).fertilized = true;
						}

						((FarmPlot) plots.elementAt(i)).planted = true;
						((FarmPlot) plots.elementAt(i)).plantType = seedquality;
						((FarmPlot) plots.elementAt(i)).idle = false;
						((FarmPlot) plots.elementAt(i)).stage = needfertilize;
					}
				}
			}
			catch (IOException ex)
			{
				ex.printStackTrace();
			}
			// The farm is marked finished even after a read failure.
			GameFunction.getFarm().markFinished();
		}
			break;

		case 16:
		{
			// A slot index and a success flag; on success that plot's remaining time is set to 0.
			byte slotIdx = packet.readByte();
			boolean success = packet.readBoolean();
			if (success)
			{
				GameFunction.getFarm();
				((FarmPlot) FarmScreen.plots.get(slotIdx)).remainingTime = 0;
			}
		}
			break;
		case 6:
		{
			// On success the indexed plot is marked fertilized.
			byte slotIdx = packet.readByte();
			boolean tili = packet.readBoolean();
			if (tili)
			{
				GameFunction.getFarm();
				((FarmPlot) FarmScreen.plots.get(slotIdx)).fertilized = true;
			}
		}
			break;

		case 4:
		{
			// On success the plot is no longer ready and becomes idle.
			byte slotIdx = packet.readByte();
			boolean success = packet.readBoolean();
			if (success)
			{
				GameFunction.getFarm();
				((FarmPlot) FarmScreen.plots.get(slotIdx)).ready = false;
				GameFunction.getFarm();
				((FarmPlot) FarmScreen.plots.get(slotIdx)).idle = true;
			}
			System.out.println(success);
		}
			break;

		case 14:
		{
			// All fields are read before loading closes. On success the plot becomes empty and
			// idle, and the harvest window shows quality, amount and item name.
			byte slotIdx = packet.readByte();
			boolean success = packet.readBoolean();
			byte quality = packet.readByte();
			int Amount = packet.readInt();
			String ItemName = packet.readString();
			SceneHelper.getScene().closeLoading();
			if (success)
			{
				GameFunction.getFarm();
				((FarmPlot) FarmScreen.plots.get(slotIdx)).planted = false;
				GameFunction.getFarm();
				((FarmPlot) FarmScreen.plots.get(slotIdx)).idle = true;

				GameFunction.getFarm().showHarvestWindow(quality, Amount, ItemName);
			}
		}
			break;
		}
	}

	/**
	 * General game event replies, chosen by subType. These cover recruitment, player details,
	 * attributes, rewards, sign-in, equipment upgrades, liveness and friends.
	 */
	private static void handleGameEvents(Packet packet)
	{
		switch (packet.subType)
		{

		case 2:
			// Only shows the connection-lost box, and only during function id 11.
			if (GameFunction.getCurrentFunction().getFunctionId() == 11)
			{
				MessageBox.showConnectionLost();
			}
			break;

		case 8:

			// Drawing is paused and the packet is handed to FunctionSwitchTask, which reads it on
			// a new thread.
			GameView.instance.setPauseSegment(true);

			new Thread(new FunctionSwitchTask(packet)).start();
			break;

		case 13:
		{
			// Recruit list. Nineteen parallel arrays are read in fixed order, and the loop runs
			// over the length of NameRecycle, so the others must be at least that long.
			// LivenessRecycle is a byte block with one byte per recruit.
			int[] IDRecycle = packet.readIntArray();
			String[] NameRecycle = packet.readStringArray();
			int[] PriceRecycle = packet.readIntArray();
			int[] GrowthRecycle = packet.readIntArray();
			String[] RoleHint = packet.readStringArray();
			String[] CombHint = packet.readStringArray();
			String[] SkillHint = packet.readStringArray();
			int[] HeadRecycle = packet.readIntArray();
			int[] BodyRecycle = packet.readIntArray();
			int[] WeaponRecycle = packet.readIntArray();
			int[] OrnamentRecycle = packet.readIntArray();
			int[] RoleLevelRecycle = packet.readIntArray();
			int[] ExchangeCostRecycle = packet.readIntArray();
			int[] ExchangeItemIDRecycle = packet.readIntArray();
			int[] InstanceIDRecycle = packet.readIntArray();
			int[] ItemIDRecycle = packet.readIntArray();
			int[] ItemAmountRecycle = packet.readIntArray();
			byte[] LivenessRecycle = packet.readBytes();
			int[] CelebrityIDRecycle = packet.readIntArray();

			for (int i = 0; i < NameRecycle.length; i++)
			{
				RecruitInfo ri = new RecruitInfo();
				ri.id = IDRecycle[i];

				ri.name = NameRecycle[i];
				ri.coinCost = PriceRecycle[i];
				ri.growth = GrowthRecycle[i];
				ri.itemAmount = ItemAmountRecycle[i];
				ri.roleHint = RoleHint[i];
				ri.combHint = CombHint[i];
				ri.skillHint = SkillHint[i];
				ri.headId = HeadRecycle[i];
				ri.bodyId = BodyRecycle[i];
				ri.weaponId = WeaponRecycle[i];
				ri.ornamentId = OrnamentRecycle[i];
				ri.roleLevel = RoleLevelRecycle[i];
				ri.exchangeCost = ExchangeCostRecycle[i];
				ri.exchangeItemId = ExchangeItemIDRecycle[i];
				ri.stageRequirement = InstanceIDRecycle[i];
				ri.liveness = LivenessRecycle[i];
				ri.companionId = CelebrityIDRecycle[i];
				ri.itemId = ItemIDRecycle[i];

				// 最后一项标记为1
				if (i < NameRecycle.length - 1)
				{
					ri.isLast = 0;
				}
				else
				{
					ri.isLast = 1;
				}

				GameFunction.getRecruitFunction().addRecruit(ri);
			}
			GameFunction.getRecruitFunction().refresh();
			break;
		}

		case 15:
		{
			byte[] btData = packet.readBytes();

			// A read failure is ignored, and the partly loaded actor is still added and announced.
			Actor actor = new Actor();

			try
			{
				actor.load(new DataInputStream(new ByteArrayInputStream(btData)));
			}
			catch (IOException ex)
			{
			}

			GameState.LocalPlayer.addActor(actor);

			SceneHelper.getScene().closeLoading();

			// 招募成功特效
			Images.playEffect("bg_taskfin", "effect_recruit", "questclear");

			String msg = AudioManager.format(R.string.CommonProcessor_army,
					new String[]
					{ actor.name });

			MessageBox mbox = new MessageBox("", msg, true, MessageBox.BTN_OK, null);

			mbox.prepare();
			SceneHelper.getScene().show(mbox);

			// The recruit list marks the actor's template as recruited, not its instance id.
			GameFunction.getRecruitFunction().markRecruited(actor.templateId);
			break;
		}

		case 16:
		{
			// Each parsed notice line is added to chat with -1 and -7 as its int arguments and
			// empty strings otherwise.
			String[] otherMessages = NoticeParser.parse(packet);

			for (int i = 0; i < otherMessages.length; i++)
			{
				ChatMessage.addMessage(-1, "", -7, "", otherMessages[i]);
			}
			break;
		}

		case 18:
		{
			// A new team vector replaces the old one. The first actor read becomes the viewed
			// player and the rest form the viewed team. detailReady is set before the detail frame
			// opens.
			GameState.LocalPlayer.viewedTeam = new Vector();
			short size = packet.readShort();

			for (int i = 0; i < size; i++)
			{
				Actor actor = new Actor();
				try
				{
					actor.load(new DataInputStream(new ByteArrayInputStream(packet.readBytes())));
				}
				catch (IOException ex)
				{
					ex.printStackTrace();
				}

				if (i == 0)
				{
					GameState.LocalPlayer.viewedPlayer = actor;
				}
				else
				{
					GameState.LocalPlayer.viewedTeam.addElement(actor);
				}
			}
			GameState.LocalPlayer.detailReady = true;

			SceneHelper.getScene().open("frmPlayerDetailUI", "ui_playerdetailui", false);

			GameState.endWaiting();
			break;
		}

		case 33:
		{
			int[] EmbattleRecycle = packet.readIntArray();
			// The array from the packet becomes luckyRoom as it is.
			GameState.LocalPlayer.luckyRoom = EmbattleRecycle;
			break;
		}

		case 34:
		{
			// Attribute update. An id of -1 targets the local player; any other id is looked up,
			// and an unknown id skips both blocks. The first block is read record by record until
			// the stream ends.
			int id = packet.readInt();

			byte[] evtData = packet.readBytes();
			byte[] attData = packet.readBytes();

			ByteArrayInputStream bais = new ByteArrayInputStream(evtData);
			DataInputStream dis = new DataInputStream(bais);

			Actor target;

			boolean insideLoop = true;

			if (id == -1)
			{
				target = GameState.LocalPlayer;
			}
			else
			{
				target = GameState.LocalPlayer.findActor(id);
			}

			if (target != null)
			{
				// 读到数据末尾时结束
				while (insideLoop)
				{
					try
					{
						// A record is a type byte and then its value: type 1 exp as an int, 2
						// power as a long, 3 absolute power as a long, 4 level as an int. A type
						// outside 1 to 4 reads no value.
						byte type = dis.readByte();
						if (type == 1)
						{
							int exp = dis.readInt();
							if (exp > 0)
							{
								String gExp = AudioManager.format(R.string.CommonProcessor_getExp, new String[0]);
								Log.d("exp", target.name + gExp + exp);
								NoticeBoard.post("",
										"", target.name +
												LoongActivity.instance.getString(R.string.GetItem_getitem)
												+ AudioManager.formatNumber((long) exp)
												+ LoongActivity.instance.getString(R.string.General_point)
												+ LoongActivity.instance.getString(R.string.GetItem_exp)
												+ "\n");
								if (SceneHelper.getScene().find("frmPlayerDetailUI") != null)
								{
									String str = AudioManager.format(R.string.FarmFunction_exp, new String[0]);
									GameView.showBubble(new TextBubble(target.name + " +" + exp + str));

								}
							}
						}
						else if (type == 2)
						{
							// Only positive values are stored. Casting to int keeps the low 32
							// bits of the long.
							long power = dis.readLong();
							if (power > 0)
							{
								target.power = (int) power;
							}
						}
						else if (type == 3)
						{
							long absolute = dis.readLong();
							if (absolute > 0)
							{
								target.absolutePower = absolute;
							}
						}
						else if (type == 4)
						{
							int data = dis.readInt();
							if (data > 0)
							{
								target.level = data;
								target.setAttribute((byte) 30, target.level);

								if (id == -1) // 玩家升级
								{
									int[] formation = GameState.LocalPlayer.formation;
									// On a player level-up, the first formation entry equal to the
									// new level sets luckyRoom at the same index to -2 and
									// attribute 60. So luckyRoom must be at least as long as
									// formation.
									for (int i = 0; i < formation.length; i++)
									{
										if (data == formation[i])
										{
											GameState.LocalPlayer.luckyRoom[i] = -2;
											GameState.LocalPlayer.setAttribute((byte) 60, data);
											break;
										}
									}

									LevelUpNotifier.requestLevelUp();
								}
							}
						}
					}
					catch (IOException ex)
					{
						// EOFException is a kind of IOException, so reaching the end of the block
						// ends the loop the normal way.
						insideLoop = false;
					}
				}
			}

			// The attribute block is a byte count followed by pairs of a byte index and an int
			// value, applied to the same target.
			bais = new ByteArrayInputStream(attData);
			dis = new DataInputStream(bais);

			if (target != null)
			{
				try
				{
					byte len = dis.readByte();

					for (int i = 0; i < len; i++)
					{
						byte index = dis.readByte();
						int value = dis.readInt();

						target.setAttribute(index, value);
					}
				}
				catch (IOException ex)
				{
					ex.printStackTrace();
				}
			}

			break;
		}

		case 36:

			GameFunction.getThiefFunction().onRefresh(packet);

			break;

		case 39:

			GuideQueue.enqueue(readStageInfo(packet));
			break;

		case 42:
		{
			byte[] llData = packet.readBytes();

			ByteArrayInputStream bais = new ByteArrayInputStream(llData);
			DataInputStream dis = new DataInputStream(bais);

			// The thief task map is cleared first. Each record is a type byte, team type, time and
			// progress, stored under its type.
			GameState.thiefTasks.clear();

			try
			{
				int count = dis.readByte();

				for (int i = 0; i < count; i++)
				{
					byte type = dis.readByte();
					int teamType = dis.readInt();
					int time = dis.readInt();
					int progress = dis.readInt();

					GameState.thiefTasks.put(type, new ThiefTask(type, teamType, time, progress));
				}
			}
			catch (IOException ex)
			{
			}

			break;
		}

		case 44:
		{
			// Exp ball data: power, price, exp and an auto flag. The price is stored as
			// expBallValue. The auto flag picks automatic conversion over refreshing with exp, and
			// a price of 0 also plays the "expballempty" effect.
			int ballPower = packet.readInt();

			int ballPrice = packet.readInt();

			int exp = packet.readInt();

			boolean auto = packet.readBoolean();

			GameState.LocalPlayer.expBallPower = ballPower;

			GameState.LocalPlayer.expBallValue = ballPrice;

			if (auto)
			{
				GameFunction.getExpBookFunction().autoConvert();
			}
			else
			{
				GameFunction.getExpBookFunction().refreshBall(exp);
			}

			if (ballPrice == 0)
			{
				EffectManager.getInstance().play((String) EffectManager.effects.get("expballempty"));
			}

			break;
		}

		case 45:
		{
			int[] functionState = packet.readIntArray();

			// Every listed id that has an overlay button starts its hover ring. Ids without a
			// button are skipped.
			for (int roomID : functionState)
			{
				FunctionEntry fe = SceneHelper.getScene().overlay.findButtonByMode(roomID);

				if (fe != null)
				{
					fe.startHoverRing();
				}
			}
			break;
		}

		case 46:
		{
			int funcid = packet.readInt();
			int rate = packet.readInt();
			int hp = packet.readInt();
			int mp = packet.readInt();

			// The stored exp book, if any, takes rate, hp and mp. The matching skill's value
			// becomes rate + hp, so rate 5 and hp 20 give 25.
			ExpBookItem ebi = GameState.findExpBook(funcid);
			if (ebi != null)
			{
				ebi.rate = rate;
				ebi.hp = hp;
				ebi.mp = mp;
			}

			SkillState ss = GameState.LocalPlayer.findSkill(funcid);
			if (ss != null)
			{
				ss.value = rate + hp;
				ss.refresh();
			}

			break;
		}

		case 50:
		{
			byte[] btData = packet.readBytes();
			byte[] btData2 = packet.readBytes();

			// Both sign-in blocks are stored, and the prize list on "msgcon1" is updated if that
			// frame is open.
			GameState.setSigninPlan(btData);
			GameState.setSigninPrizes(btData2);

			PanelScreen f = SceneHelper.getScene().find("msgcon1");
			if (f != null)
			{
				f.findByName("idSigninPrizeListPanel").update();
			}
			break;
		}

		case 49:
		{
			GameState.endWaiting();
			// Errors are not shown here. The prize is kept with its error code, given to the
			// overlay's everyday prize if there is one, and the sign-in list is updated.
			byte errorCode = packet.readByte();
			int dayid = packet.readInt();
			int packetid = packet.readInt();
			byte[] btData = packet.readBytes();
			ServerPrize sp = new ServerPrize();
			sp.set(packetid, errorCode, dayid, btData);

			GameState.addServerPrize(sp);
			if (SceneHelper.getScene().overlay.getEverydayPrize() != null)
			{
				SceneHelper.getScene().overlay.getEverydayPrize().set(sp);
			}

			PanelScreen f = SceneHelper.getScene().find("msgcon1");
			if (f != null)
			{
				Widget flp = f.findByName("idSigninPrizeListPanel");
				if (flp != null && flp instanceof ListPanel)
				{
					flp.update();
				}
			}
			break;
		}

		case 54:
		{
			GameState.endWaiting();
			int day_30 = packet.readInt();

			String reason = packet.readString();
			// A non-empty reason is an error. An empty one means the day reward was taken: items
			// update, day_30 is marked on RewardButton, the prize effect plays and the list
			// updates.
			if (!reason.equals(""))
			{
				MessageBox.showOk("", reason);
			}
			else
			{
				SceneHelper.getScene().overlay.updateItems();
				RewardButton.markDayReward(day_30);
				Images.playEffect("bg_taskfin", "effect_getprize", "questclear");

				PanelScreen f = SceneHelper.getScene().find("msgcon1");
				if (f != null)
				{
					Widget flp = f.findByName("idSigninPrizeListPanel");
					if (flp != null && flp instanceof ListPanel)
					{
						flp.update();
					}
				}
			}
			break;
		}

		case 55:

			// The level-up packet is read entirely by GameState.onLevelUp.
			GameState.onLevelUp(packet);

			break;

		case 57:
		{
			byte rst = packet.readByte();
			String resultMsg = packet.readString();

			GameState.endWaiting();

			SceneHelper.getScene().closeLoading();

			// A non-zero result shows the message; zero plays the prize effect and updates the
			// sign-in list.
			if (rst != 0)
			{
				MessageBox.showOk("", resultMsg);
			}
			else
			{
				Images.playEffect("bg_taskfin", "effect_getprize", "questclear");

				PanelScreen f = SceneHelper.getScene().find("msgcon1");
				if (f != null)
				{
					Widget flp = f.findByName("idSigninPrizeListPanel");
					if (flp != null && flp instanceof ListPanel)
					{
						flp.update();
					}
				}
			}

			break;
		}

		case 58:

			GameState.setRewardData(packet.readBytes());

			break;

		case 59:

			GameState.LocalPlayer.expBallPower = packet.readInt();
			GameState.LocalPlayer.expBallValue = packet.readInt();
			break;

		case 60: // 完成开屏

			// The opening is marked done and finished. If loading is still running, the opening
			// function is queued to follow it; otherwise the client switches to function 15 at
			// once.
			GameState.LocalPlayer.openingDone = true;

			GameFunction.getOpeningFunction().finish();

			if (GameFunction.getCurrentFunction() == GameFunction.getLoading())
			{
				GameFunction.getLoading().setNext(GameFunction.getOpeningFunction());
			}
			else
			{
				GameFunction.switchToFunction(15);
			}

			break;

		case 61:
		{
			// Invite rewards go to the list on "msgcon2" rather than "msgcon1".
			GameState.setInviteRewards(packet.readBytes());

			PanelScreen f = SceneHelper.getScene().find("msgcon2");
			if (f != null)
			{
				f.findByName("idSigninPrizeListPanel").update();
			}
			break;
		}

		case 63:
		{
			GameState.endWaiting();

			int result = packet.readInt();
			String resultMsg = packet.readString();
			// An empty message means success: items update, the reward at index result is marked,
			// the effect plays and the "msgcon2" list updates.
			if (!resultMsg.equals(""))
			{
				MessageBox.showOk("", resultMsg);
			}
			else
			{
				SceneHelper.getScene().overlay.updateItems();
				RewardButton.markRewardAt(result);
				Images.playEffect("bg_taskfin", "effect_getprize", "questclear");

				PanelScreen f = SceneHelper.getScene().find("msgcon2");
				if (f != null)
				{
					Widget flp = f.findByName("idSigninPrizeListPanel");
					if (flp != null && flp instanceof ListPanel)
					{
						flp.update();
					}
				}
			}
			break;
		}

		case 65:
		{
			// A uid of -1 targets the local player; otherwise the first team actor with that id
			// gets the upgrade at equipUpgrades[slot]. An unknown uid stores nothing.
			int uid = packet.readInt();

			int slot = packet.readInt();

			byte[] edata = packet.readBytes();

			DataInputStream eis = new DataInputStream(new ByteArrayInputStream(edata));

			EquipUpgrade eu = new EquipUpgrade();
			eu.read(eis);

			if (uid != -1)
			{
				for (Actor a : (Actor[]) GameState.LocalPlayer.team.toArray(new Actor[0]))
				{
					if (a.id == uid)
					{
						a.equipUpgrades[slot] = eu;
						break;
					}
				}
			}
			else
			{
				GameState.LocalPlayer.equipUpgrades[slot] = eu;
			}

			if (GameFunction.getCurrentFunction() == GameFunction.getPowerUpFunction())
			{
				GameFunction.getPowerUpFunction().refresh();
			}

			break;
		}

		case 67:
		{
			// Same as 65 except that one extra int before the data block is skipped.
			int uid = packet.readInt();

			int slot = packet.readInt();

			packet.readInt();

			byte[] edata = packet.readBytes();

			DataInputStream eis = new DataInputStream(new ByteArrayInputStream(edata));

			EquipUpgrade eu = new EquipUpgrade();
			eu.read(eis);

			if (uid != -1)
			{
				for (Actor actor : (Actor[]) GameState.LocalPlayer.team.toArray(new Actor[0]))
				{
					if (actor.id == uid)
					{
						actor.equipUpgrades[slot] = eu;
						break;
					}
				}
			}
			else
			{
				GameState.LocalPlayer.equipUpgrades[slot] = eu;
			}

			if (GameFunction.getCurrentFunction() == GameFunction.getPowerUpFunction())
			{
				GameFunction.getPowerUpFunction().refresh();
			}
			break;
		}

		case 69:
		{
			// Only the value is updated. An empty slot first gets a new EquipUpgrade, so a later
			// 65 or 67 replaces it whole.
			int uid = packet.readInt();

			int slot = packet.readInt();

			int value = packet.readInt();

			EquipUpgrade eu = null;

			if (uid != -1)
			{
				for (Actor actor : (Actor[]) GameState.LocalPlayer.team.toArray(new Actor[0]))
				{
					if (actor.id == uid)
					{
						eu = actor.equipUpgrades[slot];
						if (eu == null)
						{
							eu = new EquipUpgrade();
							actor.equipUpgrades[slot] = eu;
						}
						break;
					}
				}
			}
			else
			{
				eu = GameState.LocalPlayer.equipUpgrades[slot];
				if (eu == null)
				{
					eu = new EquipUpgrade();
					GameState.LocalPlayer.equipUpgrades[slot] = eu;
				}
			}

			if (eu != null)
			{
				eu.value = value;
			}

			if (GameFunction.getCurrentFunction() == GameFunction.getPowerUpFunction())
			{
				GameFunction.getPowerUpFunction().refresh();
			}

			break;
		}

		case 70:

			// Five mine fields are stored in the order read. The four arrays are parallel.
			GameState.mineState = packet.readInt();
			GameState.mineIds = packet.readIntArray();
			GameState.mineLevels = packet.readIntArray();
			GameState.mineAmounts = packet.readIntArray();
			GameState.mineTimes = packet.readIntArray();
			break;

		case 72:
		{
			// The new ball value is stored and sent to the exp book, then "expballfull" plays.
			int ballPower = packet.readInt();
			GameState.LocalPlayer.expBallValue = ballPower;

			GameFunction.getExpBookFunction().setBallValue(ballPower);

			EffectManager.getInstance().play((String) EffectManager.effects.get("expballfull"));
			break;
		}

		case 74:

			GameFunction.getExpBookFunction().onConvertInfo(packet);

			break;

		case 76:
		{
			// Gift dialog: the text, an item count and one block. For types 0 to 3 the single int
			// read is used as both id and amount. Type 4 reads an avatar and uses its count. Any
			// other type reads nothing and gets amount 1.
			String msgText = packet.readString();

			int itemcount = packet.readInt();

			List<TaskReward> rewardsItem = new ArrayList<TaskReward>();

			DataInputStream dataItem = new DataInputStream(new ByteArrayInputStream(packet.readBytes()));

			for (int i = 0; i < itemcount; i++)
			{
				try
				{
					int tType = dataItem.readInt();
					int tID = 0;
					int tAmount = 1;
					Avatar namekey = null;
					if (tType == 0)
					{
						tID = dataItem.readInt();
						tAmount = tID;
					}
					else if (tType == 2 || tType == 1)
					{
						tID = dataItem.readInt();
						tAmount = tID;
					}
					else if (tType == 3)
					{
						tID = dataItem.readInt();
						tAmount = tID;
					}
					else if (tType == 4)
					{
						namekey = new Avatar();
						namekey.read(dataItem);
						tAmount = namekey.count;
					}
					rewardsItem.add(new TaskReward(0, tType, namekey, tAmount, tAmount));

				}
				catch (Exception e)
				{
					e.printStackTrace();
					break;
				}
			}

			PresentPrizeDialog presentPrizeDialog = new PresentPrizeDialog(msgText, rewardsItem);
			SceneHelper.getScene().show(presentPrizeDialog);

			break;
		}

		case 83:
		{
			int[] progressList = packet.readIntArray();
			boolean resetClaims = packet.readBoolean();
			int taskCount = GameState.livenessTasks.size();
			// Progress values are applied by position. Values beyond the number of known liveness
			// tasks are ignored.
			for (int i = 0; i < progressList.length; i++)
			{
				if (i < taskCount)
				{
					((LivenessTask) GameState.livenessTasks.get(i)).progress = progressList[i];
				}
			}

			// When the flag is set, every liveness reward becomes claimable again before the
			// screen refreshes.
			if (resetClaims)
			{
				Iterator iterator = GameState.livenessRewards.values().iterator();
				while (iterator.hasNext())
				{
					((LivenessReward) iterator.next()).claimed = false;
				}
			}

			PanelScreen livenessFrm = SceneHelper.getScene().find("livenessUI");
			if (livenessFrm != null)
			{
				livenessFrm.refresh();
			}
			break;
		}

		case 85:
		{
			String reason = packet.readString();
			int rewardId = packet.readInt();
			// An empty reason marks the reward claimed if its id is known and refreshes the
			// screen. Any other reason is shown as a warning.
			if (reason.equals(""))
			{
				if (GameState.livenessRewards.containsKey(rewardId))
				{
					((LivenessReward) GameState.livenessRewards.get(rewardId)).claimed = true;
				}

				PanelScreen livenessFrm = SceneHelper.getScene().find("livenessUI");
				if (livenessFrm != null)
				{
					livenessFrm.refresh();
				}
			}
			else
			{
				MessageBox mb = new MessageBox("warning", reason, true, MessageBox.BTN_OK, null);
				mb.prepare();
				SceneHelper.getScene().show(mb);
			}
			break;
		}

		case 89:
		{
			byte[] bitsAchievement = packet.readBytes();

			// Achievement bits replace the player's stored ones, then waiting ends.
			GameState.LocalPlayer.setAchievementBits(bitsAchievement);

			GameState.endWaiting();
			break;
		}

		case 90:
			GameView.showSpeech(packet.readString());
			break;

		case 92:
		{
			int taskType = packet.readInt();
			int stageIndex = packet.readInt();
			int taskID = packet.readInt();

			GameState.endWaiting();
			// A morale item is applied only for stage index 0 while the instance function is
			// current. Waiting ends in every case.
			if (stageIndex == 0 && GameFunction.getCurrentFunction() == GameFunction.getInstanceFunction())
			{
				GameFunction.getInstanceFunction().applyMoraleItem(taskID, taskType);
			}

			break;
		}

		case 95:

			GameState.setAchievements(packet.readIntArray(), packet.readIntArray());
			break;

		case 96:

			// Three arrays and a total are stored as they arrive.
			GameState.testIds = packet.readIntArray();
			GameState.testAmounts = packet.readIntArray();
			GameState.testValues = packet.readIntArray();
			GameState.testTotal = packet.readInt();
			break;

		case 98:
		{
			int field = packet.readInt();
			int value = packet.readInt();

			// Field 0 sets buyLevel and field 1 sets merit, which also refreshes the camp function
			// if it is current. The battle buff dialog gets the value for any field.
			if (field == 0)
			{
				GameState.LocalPlayer.buyLevel = value;
			}
			else if (field == 1)
			{
				GameState.LocalPlayer.merit = value;

				if (GameFunction.getCurrentFunction() == GameFunction.getCampFunction())
				{
					GameFunction.getCampFunction().refresh();
					GameFunction.getCampFunction().setMerit(value);
				}
			}

			// 更新界面
			PanelScreen pf = SceneHelper.getScene().find("battlebuff");
			if (pf != null)
			{
				BattleBuffDialog bbd = (BattleBuffDialog) pf;

				bbd.refreshWithValue(value);
			}
			break;
		}

		case 100: // 返回好友信息列表
		{
			byte[] data = packet.readBytes();
			byte[] data1 = packet.readBytes();
			byte[] data2 = packet.readBytes();

			// Three friend lists are stored under indices 0, 1 and 2, then the friend frame opens.
			GameState.LocalPlayer.setFriendList(data, 0);
			GameState.LocalPlayer.setFriendList(data1, 1);
			GameState.LocalPlayer.setFriendList(data2, 2);
			GameState.endWaiting();
			SceneHelper.getScene().open("frmFriend", null, false);
			break;
		}

		case 102:
		{
			byte[] data2 = packet.readBytes();
			// Only list 2 is replaced, and the open friend screen is told setAlpha2(2).
			GameState.LocalPlayer.setFriendList(data2, 2);
			FriendScreen fs = (FriendScreen) SceneHelper.getScene().find("friendContainer");
			if (fs != null)
			{
				fs.setAlpha2(2);
			}
			break;
		}

		case 104: // 返回同意加入好友
		{
			// A positive id is searched for among pending requests. fe is reset to null after each
			// miss, so it stays set only on a match. The match moves to friends with relation 0
			// and a confirmation box.
			int friendId = packet.readInt();
			if (friendId > 0)
			{

				FriendEntry fe = null;
				for (int i = 0; i < GameState.LocalPlayer.friendRequests.size(); i++)
				{
					fe = (FriendEntry) GameState.LocalPlayer.friendRequests.get(i);
					if (fe.id == friendId)
						break;
					fe = null;
				}
				if (fe != null)
				{
					GameState.LocalPlayer.friendRequests.remove(fe);
					GameState.LocalPlayer.friends.add(fe);
					fe.relation = 0;
					FriendScreen fs = (FriendScreen) SceneHelper.getScene().find("friendContainer");
					if (fs != null)
					{
						fs.setAlpha2(1);
					}
					MessageBox.showOk("friendadd", "您已添加" + fe.name + "为好友");
				}
			}
			break;
		}

		case 108: // 返回申请加好友
			// Any positive int confirms that the friend request was sent.
			if (packet.readInt() > 0)
			{
				MessageBox.showOk("", "申请已发送");
			}
			break;
		case 110: // 删除好友
		{
			// Only the pending request list is searched. A match is removed from it and the friend
			// screen is told setAlpha2(1).
			int friendId = packet.readInt();
			if (friendId > 0)
			{
				FriendEntry fe = null;
				for (int i = 0; i < GameState.LocalPlayer.friendRequests.size(); i++)
				{
					fe = (FriendEntry) GameState.LocalPlayer.friendRequests.get(i);
					if (fe.id == friendId)
						break;
					fe = null;
				}
				if (fe != null)
				{
					GameState.LocalPlayer.friendRequests.remove(fe);
					FriendScreen fs = (FriendScreen) SceneHelper.getScene().find("friendContainer");
					if (fs != null)
					{
						fs.setAlpha2(1);
					}
				}
			}
			break;
		}

		case 113:
		{
			byte[] data = packet.readBytes();
			byte[] data1 = packet.readBytes();
			byte[] data2 = packet.readBytes();

			// All three lists are replaced, then the open friend screen updates without being
			// reopened.
			GameState.LocalPlayer.setFriendList(data, 0);
			GameState.LocalPlayer.setFriendList(data1, 1);
			GameState.LocalPlayer.setFriendList(data2, 2);
			FriendScreen fs = (FriendScreen) SceneHelper.getScene().find("friendContainer");
			if (fs != null)
			{
				fs.update();
			}
			break;
		}

		case 127:
			// A disconnect notice whose OK button runs SwitchToFunctionCallback.
			MessageBox mb = MessageBox.showOk("", LoongActivity.instance.getResources().getString(
					R.string.CommonProcessor_NotifyDisconnect));
			mb.setCallback(new SwitchToFunctionCallback());
			break;
		}
	}
}
