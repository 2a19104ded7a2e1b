/*
 * Runs the escort screen. prepare sends 50/23 and keeps the page unprepared until onEscortFull
 * parses the reply and sets prepared. The packet handlers overwrite shared state: the player's own
 * escortInfo with its selfSlot, escortList with its parallel slots array, the remaining counts and
 * the rob-cooldown endTime. cycle, paint and the touch handlers read that state every frame.
 * pickSlot places each escort at a height set by its remaining time, so markers rise from the
 * bottom as escorts progress. cycle reports the player's own expiry once and swaps the escort
 * button image when no escorts are left; release recycles every image and clears the per-visit
 * state.
 */
package com.mibetra.brave.gamefunction;

import app.res.EscortIconIds;
import bgn.gogohero.dk.R;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.ClickablePanel;
import com.mibetra.brave.ui.HelpScreen;
import com.mibetra.brave.ui.ImageSource;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.RewardItem;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.Placement;
import com.mibetra.brave.ui.panel.Widget;
import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.handler.ConfigStore;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.brave.uimanager.UiManager;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.a.chat.EscortRecord;
import com.galvoria.brave.net.Packet;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.platform.PlatformService;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

public final class EscortPage extends GameFunction {

	private GameImage headBg, headBg2, escortBg, backGround;
	private GameImage closeBtn, closeBtnPressed, husongIcon, colorBar;
	private Rect2 escortBtnRect, changeBtnRect, closeRect;
	/**
	 * Touched area: 0 none, 1 close, 2 escort, 3 change, 4 help. onActionDown sets it, onActionUp
	 * clears it, and paint uses it to pick pressed images.
	 */
	private int pressedArea;
	private GameImage changeBtn, changeBtnPressed, escortBtn, escortBtnPressed;
	/** 护送类型图标 */
	private GameImage[] escortIcons;
	/**
	 * 声望、金钱图标
	 */
	private GameImage shengwangIcon, coinIcon;

	/**
	 * 剩余次数
	 */
	private int escortCount, robCount;

	/**
	 * Parallel to escortList: slots[i] is the rectangle drawn and hit-tested for
	 * escortList.get(i). It stays null until the first list packet arrives.
	 */
	private Rect2[] slots;
	/**
	 * Rectangle of the player's own escort; null whenever escortInfo is null, because the handlers
	 * always set or clear the two together.
	 */
	private Rect2 selfSlot;
	/** 护送信息 */
	private EscortRecord escortInfo;

	/**
	 * False from prepare until onEscortFull has parsed the whole reply; isPrepared reports it.
	 */
	private boolean prepared = false;
	/**
	 * EscortRecord entries of other players only, since the handlers skip records whose ownerId is
	 * the local player.
	 */
	Vector escortList = new Vector();
	/**
	 * Keeps cycle from sending the expiry report more than once per own escort; cleared again in
	 * openCollectPopUp and release.
	 */
	private boolean escortSent;

	/**
	 * Moment the rob cooldown ends, computed as now plus a server-supplied millisecond count; null
	 * until onRobResult or onEscortFull runs.
	 */
	private Date endTime = null;

	private final int slotX = 200;
	/**
	 * Bottom edge of a slot whose escort has all its time left; markers move up by up to 430
	 * pixels, reaching 200 at expiry.
	 */
	private final int baseY = 630;
	/**
	 * True while escortBtn holds the disabled copy that cycle made from the normal image.
	 */
	private boolean escortBtnLoaded = false;

	/**
	 * Formatted remaining cooldown, or empty when there is none; onClick offers the rob button
	 * only while it is empty.
	 */
	private String cdText = "";
	private final int margin = 10;

	public EscortPage() {
		// The same id 19 is handed to the battle as its return function in onRobResult, so the
		// battle comes back to this page.
		super(19);
		escortSent = false;
		// These rectangles serve both as touch areas and as the top-left draw positions of the
		// buttons in paint.
		escortBtnRect = new Rect2(257, 655, 142, 54);
		changeBtnRect = new Rect2(80, 655, 142, 54);
		closeRect = new Rect2(425, 5, 51, 53);
		pressedArea = 0;
	}

	/**
	 * 随机产生一个无遮挡的位置
	 * 
	 * @param es 护送信息
	 * @param slot 第几个位置，0 为自己
	 * @return 返回一个无遮挡的矩形坐标位置，如果找不到就返回遮挡最少的位置
	 */
	private Rect2 pickSlot(EscortRecord es, int slot) {
		final int w = 80, h = 90;
		// Fraction of the escort's time still left, clamped at 0 once the end date has passed,
		// e.g. 30 s left of 120 s gives 0.25.
		float percente = (float) (es.endDate.getTime() - new Date().getTime())
				/ (es.endMillis - es.startMillis);
		if (percente < 0) {
			percente = 0;
		}
		// Slot 0 is the player's own escort; it has a fixed x at slotX and skips the overlap
		// search.
		if (slot != 0) {
			// Fewest overlaps seen so far; starting at 50 means the first candidate with fewer
			// than 50 overlaps is kept.
			int maxCount = 50;
			Rect2 status = null;
			for (int i = 0; i < 6; i++) {
				int randomX = AudioManager.randomInt(50, 430);
				// Only x is random, so all six tries share one height, e.g. percente 0.5 puts the
				// bottom edge at 630 - 215 = 415.
				float randomY = baseY - 430 * (1 - percente);
				int cover = 0;
				// Candidate is centred horizontally on randomX, with its bottom edge on randomY.
				Rect2 rect = new Rect2(randomX - w / 2, (int) randomY - h, w, h);

				if (this.selfSlot != null && this.selfSlot.intersects(rect)) {
					cover++;
				}

				// 先判断是否重叠
				for (Rect2 test : slots) {
					// The slots array is filled in order, so the first null marks the unfilled
					// tail, and a new slot is tested only against those placed before it.
					if(test == null){
						break;
					}
					if (test.intersects(rect)) {
						cover++;
					}
				}

				// 位置有效
				if (cover == 0) {
					return rect;
				}

				// Strict comparison keeps the earliest of equally covered candidates.
				if (cover < maxCount) {
					status = rect;
					maxCount = cover;
				}
			}

			return status;
		}
		// 自己的位置
		return new Rect2(slotX, (int) (baseY - 430 * (1 - percente)) - h, w,
				h);
	}

	/**
	 * Reached through onEscortInfo. It clears the own-escort state and escortSent so a new escort
	 * can be tracked, then shows the gold and reputation rewards.
	 */
	public final void openCollectPopUp(Packet pk) {
		UiManager.getInstance().closeAllWindows();
		UiManager.getInstance().clearTips();

		escortSent = false;
		escortInfo = null;
		selfSlot = null;

		// Gold is read before reputation; this order must match the packet layout.
		int gold = pk.readInt();
		int reputation = pk.readInt();

		PopUpWindow popup = new PopUpWindow("collectPopUI", 1);
		ArrayList list = new ArrayList();
		list.add(RewardItem.create(0, gold));
		list.add(RewardItem.create(3, reputation));

		popup.setColumns(2);
		popup.setSpacing(10);
		popup.setItems(list);
		popup.layout();
		// The listener disposes and removes this pop-up when its button is used.
		popup.getChild("button").setEventHandler(new CollectPopUpListener(this,popup));
		UiManager.getInstance().addWindow(popup);
	}

	/** 50/22, the reply to a rob (50/21). */
	public final void onRobRecords(Packet pk) { onRobResult(pk); }

	/** 50/24, the reply to prepare's 50/23. */
	public final void onCancel(Packet pk) { onEscortFull(pk); }

	/** 50/26, the reply to a change of targets (50/25). */
	public final void onRefresh(Packet pk) { onEscortList(pk); }

	/** 50/30, the reply to the expiry report (50/29). */
	public final void onEscortInfo(Packet pk) { openCollectPopUp(pk); }

	public final void onRobResult(Packet pk) {
		// Fields are read in this order: a count, the win flag, then the cooldown in milliseconds.
		int refreshCount = pk.readInt();
		boolean isWin = pk.readBoolean();
		long waitTime = pk.readMillis();
		// For example, waitTime 90000 puts endTime 90 s ahead, and cycle then shows a 90-second
		// countdown.
		endTime = new Date(new Date().getTime() + waitTime);
		// Only a win stores the count as robCount and switches to function 2; the loading
		// indicator is hidden in every case.
		if (isWin) {
			robCount = refreshCount;
			GameFunction.switchToFunction(2);
			GameFunction.getBattle().setReturnFunction(19);
		}

		GameState.hideLoading();

	}

	public final void onEscortState(Packet pk) {
		escortCount = pk.readInt();
		byte[] temp = pk.readBytes();
		// An empty byte block means the player has no escort running, so the own-escort state is
		// cleared.
		if (temp.length > 0) {
			escortInfo = new EscortRecord();
			escortInfo.read(new DataInputStream(new ByteArrayInputStream(temp)));
			selfSlot = this.pickSlot(escortInfo, 0);

		} else {
			escortInfo = null;
			selfSlot = null;
		}

		UiManager.getInstance().closeAllWindows();
		UiManager.getInstance().clearTips();
	}

	@Override
	public final void cycle() {
		// The expiry report 50/29 goes out on the first frame after the own escort's end date;
		// escortSent blocks any repeat until it is reset.
		if (escortInfo != null && !escortSent) {
			if (escortInfo.endDate != null
					&& escortInfo.endDate.getTime() < new Date().getTime()) {
				escortSent = true;
				AudioManager.send(new Packet((byte) 50, (byte) 29));
			}
		}

		// Despite its name, this holds milliseconds; it relies on endTime already being set by
		// onEscortFull or onRobResult.
		long seconds = endTime.getTime() - new Date().getTime();
		if (seconds > 0) {
			// The cast binds before the division, e.g. 65400 ms becomes 65 seconds for formatTime.
			cdText = AudioManager.formatTime((long) ((int) seconds / 1000));
		} else {
			cdText = "";
		}

		// 次数用完时换成不可用的按钮图片，有次数时重新加载
		if (escortCount == 0 && !escortBtnLoaded) {
			GameImage oldBtn = escortBtn;
			escortBtn = GameImage.createDisabled(oldBtn);
			oldBtn.recycle();
			escortBtnLoaded = true;
		} else if (escortCount > 0 && escortBtnLoaded) {
			try {
				GameImage oldBtn = escortBtn;
				escortBtn= GameImage.load(LoongActivity.instance, R.drawable.btn_escort);
				oldBtn.recycle();
			} catch (Exception e) {}
			escortBtnLoaded = false;
		}
	}

	public final void onEscortList(Packet pk) {
		GameState.hideLoading();
		// The list is rebuilt from scratch on each refresh, unlike in onEscortFull.
		escortList.clear();

		byte[] buffer = pk.readBytes();
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(
				buffer));
		int count = 0;
		try {
			// If the count cannot be read, it stays 0 and the list stays empty.
			count = dis.readInt();
		} catch (Exception e) {
		}

		for (int i = 0; i < count; i++) {
			EscortRecord es = new EscortRecord();
			es.read(dis);
			// The player's own record is skipped, so it is drawn only through escortInfo and
			// selfSlot.
			if(es.ownerId == GameState.LocalPlayer.id){
				continue;
			}
			escortList.add(es);
		}

		// The array is sized after the filtering, so its indices match escortList.
		slots = new Rect2[escortList.size()];

		int i = 0;
		for (Object object : escortList) {
			EscortRecord es = (EscortRecord) object;
			slots[i] = pickSlot(es, i + 1);
			i++;
		}

		// The own slot is placed again because its height follows the remaining time.
		if (escortInfo != null) {
			selfSlot = pickSlot(escortInfo, 0);
		}
	}

	/**
	 * 护送信息改变
	 */
	public final void onEscortFull(Packet pk) {
		// Reply to prepare. Reads, in order: escortCount, robCount, cooldown milliseconds, escort
		// level, the own-escort block, then the list block.
		escortCount = pk.readInt();
		robCount = pk.readInt();

		long ms = pk.readMillis();
		endTime = new Date(new Date().getTime() + ms);

		GameState.LocalPlayer.escortLevel = pk.readInt();
		// 己方信息
		byte[] temp = pk.readBytes();
		if (temp.length > 0) {
			escortInfo = new EscortRecord();
			escortInfo.read(new DataInputStream(new ByteArrayInputStream(temp)));
			selfSlot = this.pickSlot(escortInfo, 0);
		} else {
			escortInfo = null;
			selfSlot = null;
		}

		byte[] buffer = pk.readBytes();
		DataInputStream dis = new DataInputStream(new ByteArrayInputStream(
				buffer));
		int count = 0;
		try {
			count = dis.readInt();
		} catch (Exception e) {
		}

		for (int i = 0; i < count; i++) {
			EscortRecord es = new EscortRecord();
			es.read(dis);
			if (es.ownerId == GameState.LocalPlayer.id) {
				continue;
			}
			escortList.add(es);
		}

		slots = new Rect2[escortList.size()];

		int i = 0;
		for (Object object : escortList) {
			EscortRecord es = (EscortRecord) object;
			slots[i] = pickSlot(es, i + 1);
			i++;
		}

		// Set only after every field has been read, so isPrepared never reports a half-parsed
		// state.
		prepared = true;
	}

	@Override
	public final void init() {
		// Any failed load ends the loading inside this single try, so images after it stay null.
		showBottomNav();
		PlatformService.getInstance().prepareMusic("bounty");
		PlatformService.getInstance().playMusic("bounty", true);
		GameView.instance.recoverGuide2();
		try {
			backGround = GameImage.loadOpaque(LoongActivity.instance,
					R.drawable.back_ground);
			escortBg = GameImage.load(LoongActivity.instance,
					R.drawable.escort_bg);
			colorBar = GameImage.load(LoongActivity.instance, R.drawable.color_bar);
			husongIcon = GameImage.load(LoongActivity.instance, R.drawable.husong);

			this.closeBtn = GameImage.load(LoongActivity.instance, R.drawable.btn_close);
			this.closeBtnPressed = GameImage.load(LoongActivity.instance, R.drawable.btn_close_1);

			this.headBg = GameImage.load(LoongActivity.instance, R.drawable.escort_headbg);
			this.headBg2 = GameImage.load(LoongActivity.instance, R.drawable.escort_headbg2);

			this.changeBtn = GameImage.load(LoongActivity.instance, R.drawable.btn_change);
			this.changeBtnPressed = GameImage.load(LoongActivity.instance, R.drawable.btn_change_p);
			
			this.escortBtn = GameImage.load(LoongActivity.instance, R.drawable.btn_escort);
			this.escortBtnPressed = GameImage.load(LoongActivity.instance, R.drawable.btn_escort_p);

			this.shengwangIcon = GameImage.load(LoongActivity.instance, R.drawable.shengwang);
			this.coinIcon = GameImage.load(LoongActivity.instance, R.drawable.coin);
			
			this.escortIcons = new GameImage[5];
			for (int i = 0; i < 5; i++) {

				// Icon ids are read by reflection from fields escort1 to escort5; paint indexes
				// this array by escortType, so that value must be 0 to 4.
				Field f = EscortIconIds.class.getField("escort" + (i + 1));
				GameImage ico = GameImage.load(LoongActivity.instance,
						f.getInt(null));
				escortIcons[i] = ico;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public final boolean isPrepared() {
		return this.prepared;
	}

	@Override
	public final void onActionDown(Placement placement) {
		int x = placement.x, y = placement.y;
		if(this.closeRect.contains(x,y)){
			this.pressedArea = 1;
		}else if(this.escortBtnRect.contains(x,y) && this.escortCount > 0){
			this.pressedArea = 2;
		}else if(this.changeBtnRect.contains(x,y)){
			this.pressedArea = 3;
		}else if(helpRect_LB.contains(x, y)){
			this.pressedArea = 4;
		}
	}
	
	@Override
	public final void onActionUp(Placement placement) {
		this.pressedArea = 0;
	}
	
	@Override
	public final void onClick(Placement placement) {
		int x = placement.x, y = placement.y;
		// Help is checked first, so it wins wherever its area overlaps another.
		if(helpRect_LB.contains(x, y)){
			HelpScreen.loadHelp((byte)6);
		}else
		if(closeRect.contains(x,y)){
			PlatformService.getInstance().playSound(R.raw.click1, 0);
			switchToFunction(1);
		} else if(this.escortBtnRect.contains(x,y)){
			// The seed panel opens only when the player has no escort running and escortCount is
			// non-zero; the ConfigStore values are written first for that panel to read.
			if(this.escortInfo == null){
				if(this.escortCount != 0){
				}else{
					return;
				}
				ConfigStore.putInt("SeedType", 2);
				ConfigStore.putInt("PetID", -1);
				PanelScreen ui = UiManager.getInstance().createPanel("frmSeedUI", "ui_seedui");
				ui.setStyle(Widget.DEFAULT_STYLE);
				ui.setModal(true);
				UiManager.getInstance().addWindow(ui);
			}	
		}else if(this.changeBtnRect.contains(x,y)){
			GameState.showLoading();
			// Requests a new target list; the 50/26 reply reaches onEscortList through onRefresh.
			AudioManager.send(new Packet((byte) 50, (byte) 25));
		}else if(this.selfSlot != null && this.selfSlot.contains(x,y)){
			String[] buttons = { };
			ClickablePanel ui = new ClickablePanel("showTip", this.escortInfo, -1, MessageBox.BTN_OK | MessageBox.BTN_CANCEL, null, buttons, x, y, null);
			UiManager.getInstance().addWindow(ui);
		}else if(slots != null){
			for (Rect2 r : slots) {
				if(r != null && r.contains(x, y)){
					// The rectangle is mapped back to its escortList index, since the two are
					// parallel.
					int i = Arrays.asList(slots).indexOf(r);
					String[] buttons = {AudioManager.getString(R.string.rob, new String[0])};
					// The rob button is offered only when robs remain, the target's escort has not
					// ended and no cooldown is showing; otherwise the tip has no buttons.
					if(this.robCount > 0 && (((EscortRecord)this.escortList.get(i)).endDate.getTime() >= new Date().getTime()) && this.cdText.equals("")){
					}else{
						buttons = new String[0];
					}
					ClickablePanel ui = new ClickablePanel("showTip", (ImageSource) this.escortList.get(i), -1, MessageBox.BTN_OK | MessageBox.BTN_CANCEL, null, buttons, x, y, null);
					UiManager.getInstance().addWindow(ui);
					// The callback keeps the index, not the record, and looks the record up when
					// the button is pressed.
					ui.setButtonCallback(new RobConfirmListener(this,i));
					break;
				}
			}
		}
	}

	
	
	@Override
	public final void paint(Graphics canvas) {
		int selfEffect = 2;
		float volatility = 5.0f;

		canvas.drawImage(escortBg, 240, 391, 3);
		canvas.drawImage(backGround, 240, 400, 3);
		canvas.drawImage(colorBar, 240, 36, 3);
		canvas.drawImage(husongIcon, 240, 30, 3);
		canvas.drawImageAt(coinIcon, 18, 63);
		canvas.drawImageAt(shengwangIcon, 434, 63);
		
		// Each pressed value swaps in exactly one pressed image and draws the other two buttons
		// normally.
		if(this.pressedArea == 0){
			canvas.drawImage(closeBtn, this.closeRect.x, this.closeRect.y, 20 );
			canvas.drawImage(this.changeBtn, this.changeBtnRect.x, this.changeBtnRect.y, 20 );
			canvas.drawImage(this.escortBtn, this.escortBtnRect.x, this.escortBtnRect.y, 20 );
		}else if(this.pressedArea == 1){
			canvas.drawImage(closeBtnPressed, this.closeRect.x, this.closeRect.y, 20 );
			canvas.drawImage(this.changeBtn, this.changeBtnRect.x, this.changeBtnRect.y, 20 );
			canvas.drawImage(this.escortBtn, this.escortBtnRect.x, this.escortBtnRect.y, 20 );
		}else if(this.pressedArea == 2){
			canvas.drawImage(this.closeBtn, this.closeRect.x, this.closeRect.y, 20 );
			canvas.drawImage(this.changeBtn, this.changeBtnRect.x, this.changeBtnRect.y, 20 );
			canvas.drawImage(this.escortBtnPressed, this.escortBtnRect.x, this.escortBtnRect.y, 20 );
		}else if(this.pressedArea == 3){
			canvas.drawImage(this.closeBtn, this.closeRect.x, this.closeRect.y, 20 );
			canvas.drawImage(this.changeBtnPressed, this.changeBtnRect.x, this.changeBtnRect.y, 20 );
			canvas.drawImage(this.escortBtn, this.escortBtnRect.x, this.escortBtnRect.y, 20 );
		}

		TextRenderer.drawOutlinedString(canvas, AudioManager.getString(R.string.escort_count, new String[0]) + escortCount, 20, 92, 0xFFFFFF, 0x00);
		TextRenderer.drawOutlinedString(canvas, AudioManager.getString(R.string.rob_count, new String[0]) + robCount, 20, 92 + 21, 0xFFFFFF, 0x00);
		
		// The cooldown line appears only while cdText is non-empty.
		if(!this.cdText.equals("")){
			TextRenderer.drawOutlinedString(canvas, AudioManager.getString(R.string.rob_cd, new String[0]) + cdText, 20, 92 + 21 + 21, 0xFFFFFF, 0x00);
		}
		
		canvas.setFont(AudioManager.numberFont);
		TextRenderer.drawString(canvas, AudioManager.formatNumber(GameState.LocalPlayer.gold.getValue()), 43, 70, 20);
		TextRenderer.drawString(canvas, AudioManager.formatNumber(GameState.LocalPlayer.reputation.getValue()), 431, 70, 24);
		
		canvas.setFont(AudioManager.defaultFont);
		if (escortList.size() > 0) {
			Date now = new Date();
			for (int i = 0; i < escortList.size(); i++) {
				EscortRecord es = (EscortRecord) escortList.get(i);
				// Expired escorts are not drawn, but they stay in the list and keep their slot.
				if (es.endDate.getTime() < now.getTime()) {
					continue;
				}

				Rect2 rect = slots[i];
				if (rect != null) {

					// Addition binds before the mask, giving (frameCounter + 2i) & 15 in 0..15;
					// the 2i offset puts neighbouring markers out of phase.
					float step = (GameView.frameCounter
							+ (i * selfEffect) & 0xf);
					float dest = step - 8;
					// The scale ranges from 1.0 to 1.05, e.g. step 5 gives |5 - 8| * 5 / 800 + 1 =
					// 1.01875.
					float tempScale = Math.abs(dest) * volatility / 800.0f;
					float scale = tempScale + 1f;
					
					canvas.drawScaledImage(headBg, (rect.x + rect.width / 2), (int)(rect.y + rect.height),
							scale, scale, 33,
							canvas.getAlpha());
					// 护送类型图标
					canvas.drawScaledImage(escortIcons[es.escortType], (int)(rect.x + rect.width / 2),
							(int)(rect.y + rect.height + 13), scale, scale,
							33,
							canvas.getAlpha());

				}
			}
		}

		if (escortInfo != null) {
			// The player's own marker pulses with factor 3 instead of 5, so it peaks at 1.03.
			float step = (GameView.frameCounter & 0xf);
			float dest = step - 8;
			float tempScale = Math.abs(dest) * 3.0f / 800.0f;
			float scale = tempScale + 1f;
			canvas.drawScaledImage(headBg2, selfSlot.x + selfSlot.width / 2,
					(int) (selfSlot.y + selfSlot.height), scale, scale, 33,
					canvas.getAlpha());
			
			canvas.drawScaledImage(escortIcons[escortInfo.escortType],
					(int) (selfSlot.x + selfSlot.width / 2),
					(int) (selfSlot.y + selfSlot.height + 13), scale, scale,
					33,
					canvas.getAlpha());
		}
		
		if(this.pressedArea == 4){
			canvas.drawImageAt(Images.helpPressed, helpRect_LB.x, helpRect_LB.y);
		}else{
			canvas.drawImageAt(Images.helpNormal, helpRect_LB.x, helpRect_LB.y);
		}

	}

	@Override
	public final void prepare() {
		// Clearing prepared makes the page wait for onEscortFull to answer the 50/23 request.
		prepared = false;
		AudioManager.send(new Packet((byte) 50, (byte) 23));

	}

	@Override
	public final void release() {
		// Images are recycled first, then their references are cleared; endTime, the counts and
		// prepared are left as they are.
		Images.releaseAll(escortIcons);
		this.backGround.recycle();
		this.escortBg.recycle();
		this.husongIcon.recycle();
		this.colorBar.recycle();
		this.closeBtn.recycle();
		this.closeBtnPressed.recycle();
		this.headBg.recycle();
		this.headBg2.recycle();
		this.changeBtn.recycle();
		this.changeBtnPressed.recycle();
		this.escortBtn.recycle();
		this.escortBtnPressed.recycle();
		this.shengwangIcon.recycle();
		this.coinIcon.recycle();
		
		backGround = null;
		escortBg = null;
		husongIcon = null;
		colorBar = null;
		this.closeBtn = null;
		this.closeBtnPressed = null;

		this.headBg = null;
		this.headBg2 = null;
		this.changeBtn = null;
		this.changeBtnPressed = null;
		this.escortBtn = null;
		this.escortBtnPressed = null;
		this.shengwangIcon = null;
		this.coinIcon = null;
		
		escortIcons = null;
		escortInfo = null;
		selfSlot = null;
		slots = null;

		escortSent = false;
		pressedArea = 0;
		escortBtnLoaded = false;
		cdText = "";
		escortList.clear();
	}

	@Override
	public final void reset() {

	}

}
