/*
 * Builds a modal gift code dialog: a centered title bar, a framed body, a black input box overlaid
 * by a text label, and exchange and close image buttons. Tapping the box runs InputButtonListener,
 * which opens InputActivity to fill codeInputLabel. The exchange button submits that label's text
 * and closes the screen, and the close button only closes it. Every position is derived from the
 * title bar image's size on a 480 by 800 root.
 */
package com.mibetra.brave.ui.panel;

import android.graphics.Bitmap;

import engine.core.graphics.NinePatch;
import engine.core.graphics.Graphics;
import engine.core.graphics.GameImage;
import bgn.gogohero.dk.R;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.PanelScreen;
import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;

public final class PresentCodeDialog
extends PanelScreen {
	private static String HINT_TEXT = "点击输入激活码兑换礼包";
	private String codeText = "";

	/**
	 * The root takes the dialog as owner and as a listener. Unlike PresentPrizeDialog, this dialog
	 * also calls createOverlay.
	 */
	public PresentCodeDialog() {
		Panel root = buildLayout();

		setRoot(root);
		root.setOwner(this);
		root.addListener((EventHandler) this);

		name = "presentcodeinputer";
		setFlags(Widget.FLAG_VISIBLE);
		modal = true;
		createOverlay();
		finished = true;
	}

	private Panel buildLayout() {
		GameImage bgImg = null;
		GameImage titleBarImg = null;
		GameImage titleBgImg = null;
		GameImage closeImg = null;
		GameImage closeImgP = null;
		GameImage exchangeImg = null;
		GameImage exchangeImgP = null;
		GameImage contentImg = null;
		GameImage codeInputBgImg = null;
		// Load failures are only logged, which leaves that image null for the layout below.
		try {
			bgImg = Images.frameBackground;
			contentImg = GameImage.load(LoongActivity.instance,
					R.drawable.item_bg99);
			titleBarImg = GameImage.load(LoongActivity.instance,
					R.drawable.title_bar);
			titleBgImg = GameImage.load(LoongActivity.instance,
					R.drawable.title_bg);
			closeImg = GameImage.load(LoongActivity.instance,
					R.drawable.cha);
			closeImgP = GameImage.load(LoongActivity.instance,
					R.drawable.cha_anxia);
			exchangeImg = GameImage.load(LoongActivity.instance,
					R.drawable.common_btn);
			exchangeImgP = GameImage.load(LoongActivity.instance,
					R.drawable.common_btnp);

			// The input box background is not loaded from a resource; it is a 340 by 55 bitmap
			// filled with a single color at run time.
			Bitmap textBuff = Bitmap.createBitmap(340, 55,
					GameView.bitmapConfig);
			Graphics g = new Graphics(textBuff);
			g.setColor(-16777216);
			g.fillRect(0, 0, 340, 55);

			codeInputBgImg = GameImage.fromBitmap(textBuff);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
		
		Panel root = new Panel();
		root.setBounds(new Rect2(0, 0, 480, 800));
		root.setFlags(Widget.FLAG_VISIBLE);

		NinePatch frameBuilder = new NinePatch(bgImg.getBitmap(), titleBarImg.getWidth(), 300);
		frameBuilder.setInsets(15, 15, 15, 15);
		
		// Centers the title bar, so a 400 px bar gives (480 - 400) / 2 = 40. The body frame and
		// inner frame are each inset another 10 px per side.
		int offSetX = (480 - titleBarImg.getWidth()) / 2;
		
		ImageView titleBar_iv =new ImageView(titleBarImg);
		titleBar_iv.setBounds(new Rect2(offSetX, 170, titleBarImg.getWidth(), titleBarImg.getHeight()));
		root.addWidget(titleBar_iv);
		
		ImageView titleBg_iv =new ImageView(titleBgImg);
		titleBg_iv.setBounds(new Rect2((480 - titleBgImg.getWidth()) / 2, 212, titleBgImg.getWidth(), titleBgImg.getHeight()));
		root.addWidget(titleBg_iv);

		TextLabel title_lb = new TextLabel("激活码礼包",  -1, -16777216);
		title_lb.addFlag( FLAG_WRAP | FLAG_BORDER |FLAG_SCROLLABLE| FLAG_STRETCHED);
		title_lb.setBounds(titleBg_iv.getBounds());
		root.addWidget(title_lb);

		// Given the same width and height as frame_Iv's bounds, which start just below the title
		// bar.
		frameBuilder.setSize(titleBarImg.getWidth() - 20, 210);
		ImageView frame_Iv = new ImageView(frameBuilder.build());
		frame_Iv.setBounds(new Rect2(offSetX+10, titleBarImg.getHeight() + 170, titleBarImg.getWidth()-20, 210));
		root.addWidget(frame_Iv);
		
		NinePatch innerFrameBuilder = new NinePatch(contentImg.getBitmap(), titleBarImg.getWidth()-40, 190);
		innerFrameBuilder.setInsets(10, 10, 10, 10);
		ImageView inFrame_Iv = new ImageView(innerFrameBuilder.build());
		inFrame_Iv.setBounds(new Rect2(offSetX+20, titleBarImg.getHeight() + 170 + 10, titleBarImg.getWidth()-40, 190));
		root.addWidget(inFrame_Iv);
		
		ImageView codeInputBg_iv = new ImageView(codeInputBgImg);
		// Centered like the rest, so a 340 px box gets x 70; it sits 30 px below the body frame's
		// top.
		codeInputBg_iv.setBounds(new Rect2((480 - codeInputBgImg.getWidth()) / 2, titleBarImg.getHeight() + 170 + 30, codeInputBgImg.getWidth(), codeInputBgImg.getHeight()));
		codeInputBg_iv.addListener(new InputButtonListener(this));
		root.addWidget(codeInputBg_iv);

		// The label shares the box's bounds and starts with HINT_TEXT. Whatever it holds when the
		// exchange button is tapped is what gets submitted.
		this.codeInputLabel = new TextLabel(HINT_TEXT,  -1, -16777216);
		this.codeInputLabel.setName("presentcodeinput");
		this.codeInputLabel.addFlag( FLAG_WRAP | FLAG_BORDER |FLAG_STRETCHED);
		this.codeInputLabel.setBounds(codeInputBg_iv.getBounds());
		root.addWidget(this.codeInputLabel);

		ImageFrame exchange_if = new ImageFrame(exchangeImg,
				exchangeImgP);
		exchange_if.setBounds(new Rect2((480 - exchangeImg.getWidth()) / 2, titleBarImg.getHeight() + 170
				+ 125, exchangeImg.getWidth(), exchangeImg.getHeight()));
		exchange_if.addListener(new ExchangeButtonListener(this));
		root.addWidget(exchange_if);

		TextLabel confirm_lb = new TextLabel("兑换",  -1, -16777216);
		confirm_lb.setBounds(exchange_if.getBounds());
		confirm_lb.addFlag( FLAG_WRAP | FLAG_BORDER |FLAG_SCROLLABLE| FLAG_STRETCHED);
		root.addWidget(confirm_lb);

		ImageFrame close_if = new ImageFrame(closeImg, closeImgP);
		// Placed 70 px left of the title bar's right edge, at fixed y 215.
		close_if.setBounds(new Rect2(offSetX + titleBarImg.getWidth() - 70, 215, closeImg.getWidth(),
				closeImg.getHeight()));
		close_if.addListener(new CloseDialogListener(this));
		root.addWidget(close_if);

		return root;
	}

	/**
	 * Assigned in buildLayout, so it is set once the constructor returns; both InputButtonListener
	 * and ExchangeButtonListener read it.
	 */
	TextLabel codeInputLabel;
}
