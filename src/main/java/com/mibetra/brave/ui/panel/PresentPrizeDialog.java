/*
 * Builds a modal dialog that shows up to eight rewards under a given title, each as a slot icon
 * with a count and a name above it, plus receive and close buttons. The constructor stores the
 * reward list before calling buildLayout. buildLayout places the rewards in one or two rows
 * through addPrizeItem. ReceiveButtonListener closes the screen, and the close button uses
 * PrizeCloseListener.
 */
package com.mibetra.brave.ui.panel;

import android.graphics.Bitmap;

import engine.core.graphics.NinePatch;
import engine.core.graphics.Graphics;
import engine.core.graphics.GameImage;
import bgn.gogohero.dk.R;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.gamefunction.buff.TaskReward;
import com.mibetra.brave.ui.PanelScreen;
import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.brave.a.chat.AbstractUnit;

import java.util.ArrayList;
import java.util.List;

public final class PresentPrizeDialog
extends PanelScreen {
	private List prizes = new ArrayList();

	/**
	 * rewards must hold TaskReward entries. It replaces the initial empty list and is read only by
	 * buildLayout.
	 */
	public PresentPrizeDialog(String title, List rewards) {
		this.prizes = rewards;
		Panel root = buildLayout(title);

		setRoot(root);
		root.setOwner(this);
		root.addListener((EventHandler) this);

		name = "presentcodeprize";
		setFlags(Widget.FLAG_VISIBLE);
		modal = true;
		finished = true;
	}

	/**
	 * Draws one reward into a slot-sized bitmap and adds it as a ChestItem centered on (x, y),
	 * with a name label above it. Type 0 is silver, types 1 and 2 are gems, 3 is reputation and 4
	 * is an item, which uses its template icon, name, quality color and description. Other types
	 * show only the empty slot and a blank name.
	 */
	private static void addPrizeItem(Panel root, int x, int y,
			TaskReward prize) {
		int slotWidth = Images.itemSlot.getWidth();
		int slotHeight = Images.itemSlot.getHeight();

		Bitmap bitmap = Bitmap.createBitmap(slotWidth, slotHeight,
				GameView.bitmapConfig);
		Graphics graphics = new Graphics(bitmap);
		graphics.drawImage(Images.itemSlot,
				slotWidth / 2, slotHeight / 2, 3);

		if (prize.type == 0) {
			graphics.drawImage(Images.silverIcon,
					slotWidth / 2, slotHeight / 2, 3);
		} else if ((prize.type == 2) || (prize.type == 1)) {
			graphics.drawImage(Images.gemIcon,
					slotWidth / 2, slotHeight / 2, 3);
		} else if (prize.type == 3) {
			graphics.drawImage(Images.reputationIcon,
					slotWidth / 2, slotHeight / 2, 3);
		} else if (prize.type == 4) {
			graphics.drawImage(
					prize.item.getTemplate().icon,
					slotWidth / 2, slotHeight / 2, 3);
		}

		// Only silver goes through formatNumber; other types print the raw amount. The text is
		// drawn at the point (slotWidth, slotHeight).
		String countStr = "x" + prize.amount;

		if (prize.type == 0) {
			countStr = "x" + AudioManager.formatNumber((long) prize.amount);
		}

		graphics.drawString(countStr, slotWidth, slotHeight,
				40, -1, -16777216, 14);

		ChestItem icon = new ChestItem(GameImage.fromBitmap(bitmap));

		// x and y give the slot's center, so a 60 px slot at x 82 spans 52 to 112.
		Rect2 bounds = new Rect2(x - slotWidth / 2, y - slotHeight / 2,
				slotWidth, slotHeight);
		icon.setBounds(bounds);

		if (prize.type == 4) {
			icon.description = prize.item
					.describe((AbstractUnit) null);
		}

		TextLabel nameLabel = new TextLabel("", -1, -16777216);
		nameLabel.setFont(AudioManager.nameFont);

		if (prize.type == 0) {
			nameLabel.setText("银币");
		} else if ((prize.type == 2) || (prize.type == 1)) {
			nameLabel.setText("宝石");
		} else if (prize.type == 3) {
			nameLabel.setText("声望");
		} else if (prize.type == 4) {
			nameLabel.setText(prize.item.name);
			nameLabel.setTextColor(TextRenderer
					.getQualityColor(prize.item.quality));
		}

		nameLabel.addFlag(FLAG_WRAP | FLAG_SCROLLABLE | FLAG_STRETCHED);
		int textWidth = AudioManager.defaultFont.stringWidth(nameLabel.getText());
		int textHeight = AudioManager.defaultFont.getHeight();

		// Centers the label on x with 5 px of padding per side. Its bottom edge meets the slot's
		// top, and it has 5 px of extra height above the text.
		nameLabel.setBounds(new Rect2(x - textWidth / 2 - 5, y - slotHeight
				/ 2 - textHeight - 5, textWidth + 10, textHeight + 5));

		root.addWidget(nameLabel);
		root.addWidget(icon);
	}

	private Panel buildLayout(String title) {
		GameImage titleBgImg = null;
		GameImage titleBarImg = null;
		GameImage titleFrameImg = null;
		GameImage closeImg = null;
		GameImage closeImgP = null;
		GameImage receiveImg = null;
		GameImage receiveImgP = null;
		GameImage bgImg = null;
		// Load failures are only logged, which leaves that image null.
		try {
			bgImg = GameImage.load(LoongActivity.instance,
					R.drawable.item_bg150);
			titleFrameImg = GameImage.load(LoongActivity.instance,	R.drawable.item_bg99);
			titleBarImg = GameImage.load(LoongActivity.instance,
					R.drawable.title_bar);
			titleBgImg = GameImage.load(LoongActivity.instance,
					R.drawable.title_bg);
			closeImg = GameImage.load(LoongActivity.instance,
					R.drawable.cha);
			closeImgP = GameImage.load(LoongActivity.instance,
					R.drawable.cha_anxia);
			receiveImg = GameImage.load(LoongActivity.instance,
					R.drawable.common_btn);
			receiveImgP = GameImage.load(LoongActivity.instance,
					R.drawable.common_btnp);
		} catch (Exception localException) {
			localException.printStackTrace();
		}

		Panel root = new Panel();
		root.setBounds(new Rect2(0, 0, 480, 800));
		root.setFlags(Widget.FLAG_VISIBLE);
		
		NinePatch frameBuilder = new NinePatch(bgImg.getBitmap(), titleBarImg.getWidth(), 370);
		frameBuilder.setInsets(15, 15, 15, 15);
		
		// Centered the same way as the gift code dialog. Here the body frame is 290 tall and the
		// inner frame 270, to fit two rows.
		int offSetX = (480 - titleBarImg.getWidth()) / 2;
		
		ImageView titleBar_iv =new ImageView(titleBarImg);
		titleBar_iv.setBounds(new Rect2(offSetX, 170, titleBarImg.getWidth(), titleBarImg.getHeight()));
		root.addWidget(titleBar_iv);
		
		ImageView titleBg_iv =new ImageView(titleBgImg);
		titleBg_iv.setBounds(new Rect2((480 - titleBgImg.getWidth()) / 2, 212, titleBgImg.getWidth(), titleBgImg.getHeight()));
		root.addWidget(titleBg_iv);

		TextLabel title_lb = new TextLabel(title, -1, -16777216);
		title_lb.addFlag( FLAG_WRAP | FLAG_BORDER |FLAG_SCROLLABLE| FLAG_STRETCHED);
		title_lb.setBounds(titleBg_iv.getBounds());
		root.addWidget(title_lb);
		
		frameBuilder.setSize(titleBarImg.getWidth() - 20, 290);
		ImageView frame_Iv = new ImageView(frameBuilder.build());
		frame_Iv.setBounds(new Rect2(offSetX+10, titleBarImg.getHeight() + 170, titleBarImg.getWidth()-20, 290));
		root.addWidget(frame_Iv);
		
		NinePatch innerFrameBuilder = new NinePatch(titleFrameImg.getBitmap(), titleBarImg.getWidth()-40, 270);
		innerFrameBuilder.setInsets(10, 10, 10, 10);
		ImageView inFrame_Iv = new ImageView(innerFrameBuilder.build());
		inFrame_Iv.setBounds(new Rect2(offSetX+20, titleBarImg.getHeight() + 170 + 10, titleBarImg.getWidth()-40, 270));
		root.addWidget(inFrame_Iv);

		// At most eight rewards are shown; any further entries are ignored.
		int prizeCount = Math.min(8, this.prizes.size());
		int marginX = 0;
		int marginY = 0;
		int offsetX = 82;

		// With five to eight rewards, the first four sit at y 350 with centers 82, 187, 292 and
		// 397. The rest share the 420 px span from x 30 at y 450, each centered in an equal cell.
		// With six rewards the cell width is 210, giving centers 135 and 345.
		if (prizeCount > 4) {
			for (int i = 0; i < 4; i++) {
				addPrizeItem(root, offsetX, 350,
						(TaskReward) this.prizes.get(i));
				offsetX += 105;
			}

			marginX = 420 / (prizeCount - 4);
			marginY = marginX / 2;
			offsetX = marginY + 30;

			for (int i = 4; i < prizeCount; i++) {
				addPrizeItem(root, offsetX, 450,
						(TaskReward) this.prizes.get(i));
				offsetX += marginX;
			}
		} else if (prizeCount > 0) {
			marginX = 420 / prizeCount;
			marginY = marginX / 2;
			offsetX = marginY + 30;

			for (int i = 0; i < prizeCount; i++) {
				addPrizeItem(root, offsetX, 400,
						(TaskReward) this.prizes.get(i));
				offsetX += marginX;
			}

		}

		ImageFrame receive_if = new ImageFrame(receiveImg,
				receiveImgP);
		receive_if.addListener(new ReceiveButtonListener(this));
		// Centered horizontally at fixed y 490, below the lower reward row.
		receive_if.setBounds(new Rect2((480 - receiveImg.getWidth()) / 2, 490,
				receiveImg.getWidth(), receiveImg.getHeight()));
		root.addWidget(receive_if);

		TextLabel confirm_lb = new TextLabel("收取奖励",  -1, -16777216);
		confirm_lb.addFlag(FLAG_WRAP | FLAG_BORDER | FLAG_SCROLLABLE | FLAG_STRETCHED);
		confirm_lb.setBounds(receive_if.getBounds());
		root.addWidget(confirm_lb);

		ImageFrame close_if = new ImageFrame(closeImg, closeImgP);
		close_if.setBounds(new Rect2(offSetX + titleBarImg.getWidth() - 70, 215, closeImg.getWidth(), closeImg.getHeight()));
		close_if.addListener(new PrizeCloseListener(this));
		root.addWidget(close_if);

		return root;
	}
}
