/*
 * Runs a tap-to-fill treasure mini-game screen. The player starts a round with one of two buttons,
 * then taps quickly to raise `progress` toward 100. Meanwhile a dragon marker moves through sleep,
 * look and wake states, and in the wake state `displayedProgress` chases the player's bar. `init`
 * loads images and sprites, `paint` draws either the start panel or the running round, `cycle`
 * applies decay and state changes each frame, and `onActionDown` adds progress. `triggerCapture`
 * freezes the round until `processInResponse` receives a packet, which either hands over to battle
 * (`opened` later shows the reward) or shows the reward popup at once; `resetRound` returns the
 * screen to its start panel.
 */
package com.mibetra.brave.gamefunction;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.util.Log;

import bgn.gogohero.dk.R;
import com.mibetra.brave.effect.EffectManager;
import com.mibetra.brave.engine.action.Action;
import com.mibetra.brave.engine.action.instant.CallbackAction;
import com.mibetra.brave.engine.action.motion.Animate;
import com.mibetra.brave.engine.action.motion.Animation;
import com.mibetra.brave.engine.animation.impl.CompositeEffect;
import com.mibetra.brave.engine.animation.impl.GravityEffect;
import com.mibetra.brave.engine.action.motion.RepeatForever;
import com.mibetra.brave.engine.animation.impl.MoveEffect;
import com.mibetra.brave.engine.animation.impl.wrapper.EffectWrapper;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.engine.particle.CoinParticle;
import com.mibetra.brave.engine.manager.ActionManager;
import com.mibetra.brave.engine.sprite.Sprite;
import com.mibetra.brave.engine.sprite.SpriteFactory;
import com.mibetra.brave.ui.HelpScreen;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.RewardItem;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.Placement;
import com.galvoria.android.device.DeviceHelper;
import com.galvoria.brave.BattleScreen;
import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.ExpBookItem;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.brave.net.Packet;
import com.galvoria.text.Label;
import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.graphics.TextPaint;
import engine.core.platform.PlatformService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Passes 14 to `GameFunction`, the same number `processInResponse` gives the battle as its return
 * function, so a battle started from here comes back to this screen.
 */
public final class ThiefFunction extends GameFunction{
	/**
	 * Dragon states held in `dragonState`: NORMAL is the sleeping dragon, LOOK is entered by a
	 * random roll once progress is at least 10, and WAKE follows two taps made during LOOK. The
	 * values 0 to 2 also index `FACES_COUNT`, `FACES_INTERVAL`, `TIP_COLORS`, `DRAGON_AREA`,
	 * `faceFrameGroups` and the first entries of `dragonImages`.
	 */
	private static final int STATE_NORMAL = 0;
	private static final int STATE_LOOK = 1;
	private static final int STATE_WAKE = 2;

	/**
	 * These face indices match the state numbers one to one, so `cycle` and `paint` index the face
	 * tables with `dragonState` directly.
	 */
	private static final int FACE_SLEEP = 0;
	private static final int FACE_WEN_WEN = 1;
	private static final int FACE_ANGRY = 2;
	/**
	 * Frame count of each face group, used by `init` to size and load the arrays and by `cycle` to
	 * wrap `faceFrame`; the sleep face, for example, runs frames 0 to 10.
	 */
	private static final int[] FACES_COUNT = new int[] {11, 10, 2};
	/**
	 * Milliseconds between face frames for each state; in LOOK a new face frame is shown every 70
	 * ms.
	 */
	private static final int[] FACES_INTERVAL = new int[] {100, 70, 100};

	/**
	 * Tip text colour for each dragon state, picked in `drawTipText` by `dragonState`.
	 */
	private static final int[] TIP_COLORS = new int[] {0xffff00, 0xf37916, 0xe94328}; 
	/**
	 * Entries 0 and 1 give the start position of the two effect sprites built in `init`, and entry
	 * 0 also places the shadow drawn under them in `paint`.
	 */
	private static final Rect2 [] SCOPES = new Rect2[] {new Rect2(196, 419, 216, 129), 
														new Rect2(196, 419, 85, 118), 
														new Rect2(292, 402, 150, 150)};
	/**
	 * Where `paint` draws `dragonStateImages` for each state; `paint` draws that image only when
	 * `dragonState` > 0, so the entry for state 0 is never read.
	 */
	private static final Point [] DRAGON_AREA = new Point[] {new Point(0, 0), new Point(146, 215), new Point(150, 203)};	// 龙状态图位置

	
	private GameImage backgroundImage;
	private GameImage coinPileImage;
	private GameImage colorBarImage;
	private GameImage titleImage;
	private GameImage closeButtonImage;
	private GameImage closeButtonPressedImage;


	private GameImage blankButtonImage;
	private GameImage blankButtonPressedImage;


	private GameImage progressBgImage;
	private GameImage progressImage;
	private GameImage progressFillImage;
	private GameImage arrowUpImage;
	private GameImage arrowDownImage;
	/**
	 * Progress-marker frames: 0 and 1 for NORMAL and LOOK, 2 and 3 alternating during WAKE through
	 * `wakeFrame`, and 4 once the round ends with `caught` set.
	 */
	private GameImage[] dragonImages;
	private GameImage[] sleepFaces;
	private GameImage[] wenFaces;
	private GameImage[] angryFaces;
	private GameImage[] dragonStateImages;
	private GameImage counterImage;
	private GameImage coinImage;
	private GameImage crystalImage;
	private GameImage shadeImage;
	/**
	 * `dragonSprite` loops its animation and is shown only in NORMAL; `dragonSprites[0]` is the
	 * effect shown in NORMAL, `dragonSprites[1]` the one shown in the other states.
	 */
	private Sprite dragonSprite;
	private Action dragonAnimation;
	private Action[] effectAnimations;
	private Sprite[] dragonSprites;
	
	/**
	 * Snapshots of the local player's values, refreshed at the top of every `cycle` and drawn in
	 * the header by `paint`.
	 */
	long playerEnergy;
	long playerCoins;
	
	/**
	 * Set with the touch position in `onActionDown` and cleared in `onActionUp`; `paint` reads
	 * `touchPoint` only after checking `pressed`, so a null point is never dereferenced there.
	 */
	private boolean pressed = false;
	private Point touchPoint = null;
	/**
	 * While true, `paint` skips the whole lower area and `cycle` only waits for the "thief_cd"
	 * sound to finish before starting the loop sound and restarting the tap clock.
	 */
	private boolean loopPending = false;
	private boolean blinkOn = false;
	private boolean showHints = true;
	/**
	 * `resetRound` sets `idle` true and `started` false, and the collect button flips both;
	 * `paint` shows the start panel while either says the round is not running, and `cycle` runs
	 * round logic only when `started` is true and `idle` is false.
	 */
	private boolean started = false;
	/** 等待点击开始*/
	private boolean idle = false;
	/** 是否快速点击*/
	private boolean quickTap = false;
	/**
	 * Set in WAKE once a tap lands; while on, `cycle` advances `displayedProgress` so the dragon
	 * marker closes in on the player.
	 */
	private boolean shaking = false;
	/**
	 * Set by `triggerCapture`; while true, taps, clicks and the round logic in `cycle` are
	 * ignored, until `processInResponse` or `resetRound` clears it.
	 */
	private boolean resultPending = false;
	/**
	 * True when the round ended because the dragon marker reached the player's progress rather
	 * than through success or idling.
	 */
	private boolean caught = false;
	/**
	 * Marks a reward result that still has to be shown; `processInResponse` sets it, `showResult`
	 * clears it after showing the popup, and the close button clears it to drop the result.
	 */
	private boolean awaitingResult = false;
	private int dragonState = STATE_NORMAL;
	
	
	/**
	 * Time of the last counted tap: a tap within 300 ms of it adds progress, and `cycle` measures
	 * idle decay from it.
	 */
	private long lastTapTime = 0L;
	private long startTime = 0L;
	/**
	 * Milliseconds of the current pause already charged with decay, in steps of 1000; reset to 0
	 * whenever taps come within 300 ms.
	 */
	private long idleCounter = 0L;
	/** 进度为零持续时间*/
	private long zeroProgressTime = 0L;
	/**
	 * `stateStartTime` marks the start of LOOK, which lasts 1000 ms; `nextCheckTime` spaces the
	 * NORMAL-to-LOOK rolls at least 2000 ms apart, and 0 lets the next roll happen at once.
	 */
	private long stateStartTime = 0L;
	private long wakeStartTime = 0L;
	private long nextCheckTime = 0L;
	/**
	 * `progress` is the player's bar from 0 to 100; `displayedProgress` is the dragon's chase
	 * value, and the round is lost once it catches up with `progress`.
	 */
	private float progress = 0.0F;
	private float displayedProgress = 0.0F;
	/**
	 * Incremented once per `cycle` while `shaking`, not per tap, which makes the chase speed grow
	 * with time spent shaking.
	 */
	private int tapCount = 0;
	private int tapsInLook = 0;
	private int tapsInWake = 0;
	private long lastFrameTime = 0L;
	private long lastFaceTime = 0L;
	/**
	 * Toggled between 0 and 1 every 500 ms during WAKE to alternate `dragonImages[2]` and
	 * `dragonImages[3]`.
	 */
	private int wakeFrame = 0;
	private int faceFrame = 0;
	/**
	 * Face arrays in state order (sleep, look, angry), so `faceFrameGroups.get(dragonState)`
	 * yields the faces for the current state.
	 */
	private ArrayList faceFrameGroups = new ArrayList();
	
	/**
	 * Rewards read from the result packet; `showResult` treats an `emoneyReward` of -1 as its own
	 * case with a separate sound.
	 */
	private int coinReward = 0;
	private int emoneyReward = 0;
	/**
	 * A 4x5 Android `ColorMatrix` starting as identity; indices 4, 9, 14 and 19 are the offsets
	 * added to red, green, blue and alpha, and `setColorMode` changes only those.
	 */
	private float[] colorMatrixValues = new float[] {
			1.0F, 0.0F, 0.0F, 0.0F, 255.0F,
			0.0F, 1.0F, 0.0F, 0.0F, 0.0F,
			0.0F, 0.0F, 1.0F, 0.0F, 0.0F,
			0.0F, 0.0F, 0.0F, 1.0F, 0.0F
		};
	/**
	 * Coin particles spawned by taps in `onClick` and drawn by `paint`.
	 */
	ArrayList coinParticles = new ArrayList();
	/**
	 * Mode 1 adds 255 to red only, so a pixel (10, 20, 30) comes out (255, 20, 30), a red tint.
	 * Mode 2 adds 255 to all three colour channels, so every pixel comes out white. Both zero the
	 * alpha offset; any other mode adds 10 to the alpha offset on each call.
	 */
	private void setColorMode(int mode) {
		if(mode == 1) {
			colorMatrixValues[4] = 255.0F;
			colorMatrixValues[9] = 0.0F;
			colorMatrixValues[14] = 0.0F;
			colorMatrixValues[19] = 0.0F;
		} else if(mode == 2) {
			colorMatrixValues[4] = 255.0F;
			colorMatrixValues[9] = 255.0F;
			colorMatrixValues[14] = 255.0F;
			colorMatrixValues[19] = 0.0F;
		} else {
			colorMatrixValues[19] += 10.0F;
		}

	}


	/**
	 * Hit areas for the close, collect and direct buttons, built in `init` from image sizes and
	 * tested in `onClick` and `paint`.
	 */
	private Rect2 closeRect = null;
	private Rect2 collectRect = null;
	private Rect2 directRect = null;

	public ThiefFunction() {
		super(14);
	}
	
	// 初始化界面
	@Override
	public final void init() {
		// Loads every image and builds the sprite animations; the button rectangles and player
		// snapshots are set after the try block because they depend on images loaded inside it.
		showBottomNav();
		GameView.recoverGuide2();
		try {
			this.backgroundImage = GameImage.load(LoongActivity.instance, R.drawable.back_ground);
			this.coinPileImage = GameImage.loadImage(LoongActivity.instance, R.drawable.yaoqianshu);
			this.colorBarImage = GameImage.loadImage(LoongActivity.instance, R.drawable.color_bar);
			this.titleImage = GameImage.loadImage(LoongActivity.instance, R.drawable.mibao_title);
			this.closeButtonImage = GameImage.loadImage(LoongActivity.instance, bgn.gogohero.dk.R.drawable.btn_close);
			this.closeButtonPressedImage = GameImage.loadImage(LoongActivity.instance, bgn.gogohero.dk.R.drawable.btn_close_1);

			this.blankButtonImage = GameImage.loadImage(LoongActivity.instance, R.drawable.btn_blank);
			this.blankButtonPressedImage = GameImage.loadImage(LoongActivity.instance, R.drawable.btn_blankp);

			this.progressBgImage = GameImage.loadImage(LoongActivity.instance, R.drawable.thief_probg);
			this.progressImage = GameImage.loadImage(LoongActivity.instance, R.drawable.thief_pro);
			this.progressFillImage = GameImage.loadImage(LoongActivity.instance, R.drawable.thief_pro1);
			this.arrowUpImage = GameImage.loadImage(LoongActivity.instance, R.drawable.arcade_up);
			this.arrowDownImage = GameImage.loadImage(LoongActivity.instance, R.drawable.arcade_down);
			// The order here fixes which frame `paint` picks: `dragonImages[dragonState]`,
			// `[wakeFrame + 2]` and `[4]` when caught.
			this.dragonImages = new GameImage[5];
			this.dragonImages[0] = GameImage.loadImage(LoongActivity.instance, R.drawable.dragon0);
			this.dragonImages[1] = GameImage.loadImage(LoongActivity.instance, R.drawable.dragon1);
			this.dragonImages[2] = GameImage.loadImage(LoongActivity.instance, R.drawable.dragon20);
			this.dragonImages[3] = GameImage.loadImage(LoongActivity.instance, R.drawable.dragon21);
			this.dragonImages[4] = GameImage.loadImage(LoongActivity.instance, R.drawable.dragon23);
			// `release` sets `faceFrameGroups` to null, so a later `init` on the same instance has
			// to recreate the list before adding to it.
			if(this.faceFrameGroups == null) {
				this.faceFrameGroups = new ArrayList();
			}

			int i;
			int j;
			// Loads `FACES_COUNT[group]` frames named by prefix plus index (face_sleep0 up to
			// face_sleep10 for sleep); the three groups must be added in state order because the
			// list is indexed by `dragonState`.
			for(i = FACES_COUNT[FACE_SLEEP], this.sleepFaces = new GameImage[i], j = 0; j < i; ++j) {
				this.sleepFaces[j] = GameImage.loadImage(LoongActivity.instance, "face_sleep" + j);
			}

			this.faceFrameGroups.add(this.sleepFaces);

			for(i = FACES_COUNT[FACE_WEN_WEN], this.wenFaces = new GameImage[i], j = 0; j < i; ++j) {
				this.wenFaces[j] = GameImage.loadImage(LoongActivity.instance, "face_wen" + j);
			}

			this.faceFrameGroups.add(this.wenFaces);

			for(i = FACES_COUNT[FACE_ANGRY], this.angryFaces = new GameImage[i], j = 0; j < i; ++j) {
				this.angryFaces[j] = GameImage.loadImage(LoongActivity.instance, "face_angry" + j);
			}

			this.faceFrameGroups.add(this.angryFaces);
			// Indexed by `dragonState`; only entries 1 and 2 are drawn, as an overlay at
			// `DRAGON_AREA` outside NORMAL.
			this.dragonStateImages = new GameImage[3];
			this.dragonStateImages[0] = GameImage.loadImage(LoongActivity.instance, R.drawable.dragon_state1);
			this.dragonStateImages[1] = GameImage.loadImage(LoongActivity.instance, R.drawable.dragon_state1);
			this.dragonStateImages[2] = GameImage.loadImage(LoongActivity.instance, R.drawable.dragon_state2);
			this.counterImage = GameImage.loadImage(LoongActivity.instance, R.drawable.qiandui);
			this.coinImage = GameImage.loadImage(LoongActivity.instance, R.drawable.coin);
			this.crystalImage = GameImage.loadImage(LoongActivity.instance, R.drawable.crystal);
			this.shadeImage = GameImage.loadImage(LoongActivity.instance, R.drawable.wa_shade);
					
			// Dragon idle loop: frames pao0 to pao3 and then pao1 again, five frames of 0.5 each,
			// repeated forever.
			Animation initBuilder = new Animation();

			for(int frame = 0; frame <= 3; ++frame) {
				initBuilder.addFrame(SpriteFactory.create("pao" + frame, false), 0.5F);
			}

			initBuilder.addFrame(SpriteFactory.create("pao1", false), 0.5F);

			Animate initAnim = new Animate(initBuilder);
			this.dragonAnimation = new RepeatForever(initAnim);
			this.dragonSprite = new Sprite();
			this.dragonSprite.setOffset(0.0F, 0.0F);
			this.dragonSprite.setPosition(24.0F, 285.0F);
			this.dragonSprite.setAnimation(this.dragonAnimation);
			// Two looping effects, 13 "wa" frames and 2 "duo" frames at 0.03 each; index 0 is used
			// in NORMAL and index 1 in LOOK and WAKE.
			this.effectAnimations = new Action[2];

			Animation animBuilder = new Animation();

			for(int frame = 0; frame < 13; ++frame) {
				animBuilder.addFrame(SpriteFactory.create("wa" + frame, false), 0.03F);
			}

			this.effectAnimations[0] = new RepeatForever(new Animate(animBuilder));
			animBuilder = new Animation();

			for(int frame = 0; frame < 2; ++frame) {
				animBuilder.addFrame(SpriteFactory.create("duo" + frame, false), 0.03F);
			}

			this.effectAnimations[1] = new RepeatForever(new Animate(animBuilder));
			this.dragonSprites = new Sprite[2];
			
			// Each sprite takes the animation and `SCOPES` entry with its own index and starts
			// hidden; `paint` then shows one of the two according to `dragonState`.
			for(int index = 0; index < 2; ++index) {
				Sprite sprite = new Sprite();
				sprite.setOffset(0.0F, 0.0F);
				sprite.setPosition(new PointF((float)(SCOPES[index]).x, (float)(SCOPES[index]).y));
				sprite.setAnimation(this.effectAnimations[index]);
				sprite.setVisible(false);
				this.dragonSprites[index] = sprite;
			}
		} catch (Exception e) {
			;
		}
		// The close button sits at the right edge of a 480-wide layout. The collect and direct
		// buttons are 5 px larger than the button image and left-aligned at x 360 and x 120 minus
		// half the image width; for a 160-wide image `collectRect.x` is 280 and `directRect.x` is
		// 40.
		this.closeRect = new Rect2(480 - this.closeButtonImage.getWidth(), 5, this.closeButtonImage.getWidth(), this.closeButtonImage.getHeight());
		this.collectRect = new Rect2(360 - this.blankButtonImage.getWidth() / 2, 570, this.blankButtonImage.getWidth() + 5, this.blankButtonImage.getHeight() + 5);
		this.directRect = new Rect2(120 - this.blankButtonImage.getWidth() / 2, this.collectRect.y, this.collectRect.width, this.collectRect.height);
		this.playerEnergy = GameState.LocalPlayer.energy;
		this.playerCoins = GameState.LocalPlayer.coins.getValue();
		// The two sounds loaded here are the ones `release` unloads.
		PlatformService.getInstance().loadSound(GameView.instance.getContext(), R.raw.click_coin);
		PlatformService.getInstance().loadSound(GameView.instance.getContext(), R.raw.dragon_find);
	}

	/**
	 * Every preparation starts from a fresh round, and the screen reports itself ready at once.
	 */
	@Override
	public final boolean isPrepared() {
		this.resetRound();
		return true;
	}

	// 释放资源
	@Override
	public final void release() {
		// Stops and frees the round sounds and images, then nulls the fields; `coinParticles` is
		// only cleared because it is reused.
		stopThiefSounds();
		PlatformService.getInstance().unloadSound(R.raw.click_coin);
		PlatformService.getInstance().unloadSound(R.raw.dragon_find);

		Images.release(backgroundImage);
		Images.release(coinPileImage);
		Images.release(colorBarImage);
		Images.release(titleImage);
		Images.release(closeButtonImage);
		Images.release(closeButtonPressedImage);
		Images.release(blankButtonImage);
		Images.release(blankButtonPressedImage);
		Images.release(progressBgImage);
		Images.release(progressImage);
		Images.release(progressFillImage);
		Images.release(arrowUpImage);
		Images.release(arrowDownImage);
		Images.release(dragonImages);
		Images.release(sleepFaces);
		Images.release(wenFaces);
		Images.release(angryFaces);
		Images.release(dragonStateImages);
		Images.release(counterImage);
		Images.release(coinImage);
		Images.release(crystalImage);
		Images.release(shadeImage);

		for(int index = 0; index < this.faceFrameGroups.size(); ++index) {
			Images.release((GameImage[])this.faceFrameGroups.get(index));
		}

		// The dragon loop action is released through `ActionManager`.
		ActionManager.getInstance().release(this.dragonAnimation);
		this.backgroundImage = null;
		this.coinPileImage = null;
		this.colorBarImage = null;
		this.titleImage = null;
		this.closeButtonImage = null;
		this.closeButtonPressedImage = null;
		this.blankButtonImage = null;
		this.blankButtonPressedImage = null;
		this.progressBgImage = null;
		this.progressImage = null;
		this.progressFillImage = null;
		this.arrowUpImage = null;
		this.arrowDownImage = null;
		this.dragonImages = null;
		this.sleepFaces = null;
		this.wenFaces = null;
		this.angryFaces = null;
		this.faceFrameGroups.clear();
		this.faceFrameGroups = null;
		this.coinParticles.clear();
		this.dragonStateImages = null;
		this.counterImage = null;
		this.coinImage = null;
		this.crystalImage = null;
		this.shadeImage = null;
	}

	// UI绘图
	@Override
	public final void paint(Graphics g) {
		// Draw order matters: the coin pile first, the background over it, then the top bar,
		// title, help and close buttons, and the lower area only when `loopPending` is false.
		int width;
		int height;
		g.drawImage(this.coinPileImage, 240, 391, 3);
		g.drawImage(this.backgroundImage, 240, 400, 3);
		g.drawImage(this.colorBarImage, 240, 36, 3);
		g.drawImage(this.titleImage, 240, 30, 3);
		// The help button shows its pressed image only while a touch is down inside `helpRect_LB`.
		if(this.pressed && helpRect_LB.contains(this.touchPoint.x, this.touchPoint.y)) {
			g.drawImage(Images.helpPressImage, helpRect_LB.x, helpRect_LB.y);
		} else {
			g.drawImage(Images.helpImage, helpRect_LB.x, helpRect_LB.y);
		}

		// The font is changed inside a saved state so the number font does not carry over to later
		// drawing.
		TextPaint tp = g.saveState();
		g.setFont(AudioManager.numberFont);
		g.drawImage(this.coinImage, TextRenderer.coinPos.x, TextRenderer.coinPos.y);
		TextRenderer.drawText(g, AudioManager.formatNumber(this.playerEnergy), TextRenderer.goldTextPos.x + 2, TextRenderer.goldTextPos.y + 5, 16777215, 0, 20);
		g.drawImage(this.crystalImage, TextRenderer.crystalPos.x, TextRenderer.crystalPos.y);
		TextRenderer.drawText(g, String.valueOf(this.playerCoins), TextRenderer.countRect.x + TextRenderer.countRect.width - 5, TextRenderer.countRect.y + 5, 16777215, 0, 24);
		g.restoreState(tp);
		// Centre of the close button, 2 px in from the right edge and 5 px below the top.
		width = 480 - (this.closeButtonImage.getWidth() >> 1) - 2;
		height = (this.closeButtonImage.getHeight() >> 1) + 5;
		if(this.pressed && this.closeRect.contains(this.touchPoint.x, this.touchPoint.y)) {
			g.drawImage(this.closeButtonPressedImage, width, height, 3);
		} else {
			g.drawImage(this.closeButtonImage, width, height, 3);
		}

		if(!this.loopPending) {
			// Vertical centre of the blinking arrow, 600 plus half the button height.
			height = this.blankButtonImage.getHeight() / 2 + 600;
			int i;
			int j;
			int width1;
			if(this.idle || !this.started) {
				if(this.pressed && this.collectRect.contains(this.touchPoint.x, this.touchPoint.y)) {
					g.drawImage(this.blankButtonPressedImage, this.collectRect.x, this.collectRect.y);
				} else {
					g.drawImage(this.blankButtonImage, this.collectRect.x, this.collectRect.y);
				}
				if(this.pressed && this.directRect.contains(this.touchPoint.x, this.touchPoint.y)) {
					g.drawImage(this.blankButtonPressedImage, this.directRect.x, this.directRect.y);
				} else {
					g.drawImage(this.blankButtonImage, this.directRect.x, this.directRect.y);
				}
				// Texts come from exp book 1: with free rounds left the free tip and count are
				// shown, otherwise the cost tip; `nTotal` adds free and paid counts, so 2 free and
				// 3 paid show 5.
				ExpBookItem itemExpBook = GameState.getExpBook(1);
				int nTotal = itemExpBook.freeCount + itemExpBook.count;
				String info = null;
				String btnText = null;
				if(itemExpBook.freeCount > 0) {
					info = AudioManager.getString(R.string.thief_tip0, new String[] {String.valueOf(nTotal)});
					btnText = AudioManager.getString(R.string.thief_btn_free, new String[] {String.valueOf(itemExpBook.freeCount)});
				} else {
					j = itemExpBook.cost;
					info = AudioManager.getString(R.string.thief_tip, new String[] {String.valueOf(nTotal), String.valueOf(j)});
					btnText = AudioManager.getString(R.string.thief_btn_cost, new String[] {String.valueOf(itemExpBook.count)});
				}
				if(btnText.length() > 0) {
					i = this.collectRect.x;
					TextRenderer.drawText(g, btnText, this.blankButtonImage.getWidth() / 2 + i, this.collectRect.y + 40, 16777215, 0, 3);
				}

				// The round-count tip is drawn only while at least one round remains.
				if(nTotal > 0) {
					Label tip2 = new Label(info, 440, 30);
					tip2.draw(g, 90, 690, 16777215, 0, TextRenderer.defaultFont);
				}
				String s = AudioManager.getString(R.string.thief_btn_direct, new String[0]);
				i = this.directRect.x;
				TextRenderer.drawText(g, s, this.blankButtonImage.getWidth() / 2 + i, this.directRect.y + 40, 16777215, 0, 3);
				Label directInfo = new Label(AudioManager.getString(R.string.thief_direct_info, new String[0]), 440, 30);
				directInfo.draw(g, 90, 710 - 50, 16777215, 0, TextRenderer.defaultFont);
			} else {  // 主界面
				// Running-round view; the sprite is drawn before its visibility is set, so a state
				// change shows on the next frame.
				this.dragonSprite.draw(g);
				if(this.dragonState == 0) {
					this.dragonSprite.setVisible(true);
				} else {
					this.dragonSprite.setVisible(false);
				}

				// The arrow swaps image on every `paint` call, so its blink rate follows the frame
				// rate, and it is shown only in NORMAL before a result.
				if(this.dragonState == 0 && !this.resultPending) {
					if(this.blinkOn) {
						g.drawImage(this.arrowUpImage, 240, height, 3);
					} else {
						g.drawImage(this.arrowDownImage, 240, height, 3);
					}

					this.blinkOn = !this.blinkOn;
				}

				// 进度条
				if(!this.caught && !(this.progress >= 100.0F)) {
					g.drawImage(this.progressBgImage, 240, 560, 3);
				} else {
					// Once the round ends, the bar background is drawn red when caught (mode 1) or
					// white at 100 (mode 2); the filter is removed right after so later draws with
					// the shared Paint are not tinted.
					if(this.caught) {
						this.setColorMode(1);
					} else {
						this.setColorMode(2);
					}

					ColorMatrix colorMatrix = new ColorMatrix();
					colorMatrix.set(this.colorMatrixValues);
					Paint p = g.getPaint();
					p.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
					g.drawImage(this.progressBgImage, 240, 560, 3, p);
					p.setColorFilter(null);
				}

				// Left edge and top of the bar images, centred on x 240 and around y 560.
				width = 240 - this.progressImage.getWidth() / 2;
				height = 560 - (this.progressImage.getHeight() / 2 - 2);
				j = height;
				// The marker is drawn at no more than the player's progress, even when the chase
				// value has overshot it.
				float shownProgress = this.displayedProgress;
				if(this.displayedProgress > this.progress) {
					shownProgress = this.progress;
				}
				// Clips the bar to the progress fraction: a 300-wide image at progress 40 keeps
				// 120 px visible.
				g.clipRect(width, j, (int)((double)this.progressImage.getWidth() * ((double)this.progress / 100.0D)), this.progressImage.getHeight());
				if(this.progress < 100.0F && !this.caught) {
					g.drawImage(this.progressImage, width, j);
					if(shownProgress > 0.0F && shownProgress < 100.0F) {
						 
						// The chase fill is drawn only while the round runs and the chase value is
						// strictly between 0 and 100, clipped to that fraction.
						g.clipRect(width, j, (int)((double)this.progressFillImage.getWidth() * ((double)shownProgress / 100.0D)), this.progressFillImage.getHeight());
						g.drawImage(this.progressFillImage, width, j);
					}
				}

				// Restores a clip covering the whole 480x800 screen so later images are not cut
				// off.
				g.clipRect(0, 0, 480, 800);
				// 进度头像显示
				width1 = (int)((double)shownProgress / 100.0D * (double)this.progressBgImage.getWidth() + (double)width);	// 进度头像显示位置
				if(this.caught) {
					g.drawImage(this.dragonImages[4], width1, j, 3);
				} else {
					if(this.dragonState == 2) {
						g.drawImage(this.dragonImages[this.wakeFrame + 2], width1, j, 3);
					} else {
						g.drawImage(this.dragonImages[this.dragonState], width1, j, 3);
					}

					// `faceFrame` is advanced in `cycle` using the old state's count; moving from
					// sleep at frame 9 to the two-frame angry group would overrun, so it wraps to
					// 0 here.
					if(this.faceFrame > ((GameImage[])this.faceFrameGroups.get(this.dragonState)).length - 1) {
						this.faceFrame = 0;
					}

					GameImage face = ((GameImage[])this.faceFrameGroups.get(this.dragonState))[this.faceFrame];
					g.drawImage(face, width1 + 15, j - 15, 33);
					this.dragonSprites[0].draw(g);
					this.dragonSprites[1].draw(g);
					// Outside NORMAL the state overlay and the second effect are shown and the
					// shadow moves 10 px left; in NORMAL the first effect is shown.
					if(this.dragonState > 0) {
						g.drawImage(this.dragonStateImages[this.dragonState], DRAGON_AREA[this.dragonState].x, DRAGON_AREA[this.dragonState].y);
						this.dragonSprites[1].setVisible(true);
						this.dragonSprites[0].setVisible(false);
						j = -10;
					} else {
						this.dragonSprites[0].setVisible(true);
						this.dragonSprites[1].setVisible(false);
						j = 0;
					}
					// 动画影子显示
					g.drawImage(this.shadeImage, j + (SCOPES[0].x + 20), SCOPES[0].y + SCOPES[0].height - 35);
				}

				g.drawImage(this.counterImage, 346, 484);
				// Hints are hidden once a result is pending; in NORMAL, more than 2000 ms of zero
				// progress switches the hint to a warning.
				if(this.showHints && !this.resultPending) {
					if(this.dragonState == 0) {
						if(this.zeroProgressTime > 2000L) {
							this.drawTipText(g, AudioManager.getString(R.string.will_not_got_money, new String[0]));
						} else {
							this.drawTipText(g, AudioManager.getString(R.string.quickclick_to_got_money, new String[0]));
						}
					} else if(this.dragonState == 1) {
						this.drawTipText(g, AudioManager.getString(R.string.dragon_look_text, new String[0]));
					} else if(this.dragonState == 2) {
						this.drawTipText(g, AudioManager.getString(R.string.dragon_wake_text, new String[0]));
					}
				}
			}
			// 点击中显示金币
			if(this.coinParticles.size() > 0) {
				Iterator it = this.coinParticles.iterator();

				while(it.hasNext()) {
					CoinParticle p = (CoinParticle)it.next();
					p.draw(g);
				}
			}
		}

	}

	/**
	 * Draws a centred hint at y 266 in the colour `TIP_COLORS` gives for the current state.
	 */
	private void drawTipText(Graphics g, String text) {
		g.setFont(AudioManager.textFont);
		g.setColor(16777215);
		this.blankButtonImage.getHeight();
		TextRenderer.drawText(g, text, 240, 266, TIP_COLORS[this.dragonState], 0, 3);
	}

	/** 点击*/
	@Override
	public final void onClick(Placement placement) {
		// All clicks are ignored while a result is pending. Checks run in order: close, help,
		// direct (before start only), then collect; a click that matches none of them during a
		// running round still spawns coins.
		if(!this.resultPending) {
			// Leaving clears the stored rewards and `awaitingResult`, so `opened` will not show
			// this round's result later.
			if(this.closeRect.contains(placement.x, placement.y)) { // 关闭按钮
				PlatformService.getInstance().playRaw(R.raw.click1, 0);
				GameFunction.switchToFunction(1);
				this.awaitingResult = false;
				this.coinReward = 0;
				this.emoneyReward = 0;
			} else if(helpRect_LB.contains(placement.x, placement.y)) {
				HelpScreen.loadHelp((byte)2);
			}else if(this.directRect.contains(placement.x, placement.y) && !this.started) {
				PlatformService.getInstance().playRaw(R.raw.click3, 0);
				// The direct option needs as many gems as item 33's count and coins at least exp
				// book 33's cost; if both are met it asks for confirmation and hands the answer to
				// `TreasureListener`.
				int useGem = GameState.getItem(33).getCount();
				int eleCost = GameState.getExpBook(33).cost;
				if(GameState.LocalPlayer.gems.getAmount() < useGem){
					Images.showGemsLack(useGem);
					return;
				}else if(GameState.LocalPlayer.coins.getBalance() < eleCost) {
					Images.showCoinsLack();
					return;
				} else {
					ExpBookItem expBook = GameState.getExpBook(1);
					int cost = 0;
					String costText = "免费";
					// The cost shown is 0 with the label "free" while exp book 1 has free rounds,
					// otherwise that book's cost with a cost label.
					if(expBook.freeCount <= 0) {
						cost = expBook.cost;
						costText = "盗宝花费";
					}

					MessageBox.showInfo("", AudioManager.getString(R.string.thief_use_direct_info, new String[] {String.valueOf(useGem), String.valueOf(eleCost), String.valueOf(cost), costText})).setCallback(new TreasureListener(this));
				}
			} else {
				if(this.collectRect.contains(placement.x, placement.y) && !this.started) {
					PlatformService.getInstance().playRaw(R.raw.click3, 0);
					ExpBookItem expBook = GameState.getExpBook(1);
					int cost = expBook.cost;
					int count = expBook.count;
					long balance = GameState.LocalPlayer.coins.getBalance();
					// Starting is refused when exp book 1's `count` is 0 or less, even if free
					// rounds remain, and refused for low coins only when no free round is left.
					if(count <= 0) {
						MessageBox.showOk("", AudioManager.getString(R.string.no_more_count_to_get_money, new String[0]));
						return;
					}

					if(balance < (long)cost && expBook.freeCount <= 0) {
						Images.showCoinsLack();
						return;
					}
					// Starting restarts the loop sound and sets both `startTime` and `lastTapTime`
					// to now, so the first decay is measured from the moment of starting.
					if(!this.started) {
						PlatformService.getInstance().stopSound("thief_loop");
						PlatformService.getInstance().playSound("thief_loop", true);
						this.startTime = System.currentTimeMillis();
						this.started = true;
						this.progress = 0.0F;
						this.lastTapTime = this.startTime;
						this.idle = false;
					}
				}
				// 金币效果
				if(this.started) {
					// The number of coins comes from `TextRenderer.randomInt(1, 4)`; each coin
					// gets a 10-frame loop of either "jumpcoin" or "jumpgold" frames, picked by
					// whether a second random value is 0.
					int particles = TextRenderer.randomInt(1, 4);
					for(int i = 0; i < particles; i++) {
						CoinParticle particle = new CoinParticle();
						particle.setPosition(240.0f, 430.0F);
						coinParticles.add(particle);
						Sprite coin = new Sprite();
						particle.setSprite(coin);
												
						Animation p1 = new Animation();
						int gold = TextRenderer.randomInt(0, 2);
						for(int i1 = 0; i1 <= 9; ++i1) {
							if(gold == 0) {
								p1.addFrame(SpriteFactory.create("jumpcoin" + i1, false), 0.03F);
							} else {
								p1.addFrame(SpriteFactory.create("jumpgold" + i1, false), 0.03F);
							}
						}
						Animate anime = new Animate(p1);
												
						coin.setAnimation(new RepeatForever(anime));
						// 显示随机位置
						int i1 = TextRenderer.randomInt(0, 400);
						// The random values are shifted into an offset: i1 = 300 and i2 = 20 give
						// a move of (100, -80) from the spawn point at (240, 430).
						int i2 = TextRenderer.randomInt(0, 50);
						MoveEffect move = new MoveEffect(1.0F, new PointF((float)(i1 - 200), (float)(i2 - 100)), -100.0F, 1);

						// The particle moves, falls under gravity and then runs `CoinCallback`
						// with this screen.
						particle.addEffect(new CompositeEffect(new EffectWrapper(move), new GravityEffect(0.2F, 0.0F, 0.0F), new CallbackAction(new CoinCallback(this))));
					}
				}
			}

		}
	}

	/**
	 * When the screen opens again after a battle started by `processInResponse`, auto-exit is
	 * turned off and the pending reward popup is shown.
	 */
	@Override
	public final void opened() {
		if(this.awaitingResult) {
			Log.v("money", "*****************" + this.coinReward);
			BattleScreen.setAutoExit(false);
			this.showResult();
		}

	}

	@Override
	public final void reset() {
		this.resetRound();
	}

	/** 48/36: the round's result from the server. */
	public final void onRefresh(Packet packet) {
		this.processInResponse(packet);
	}

	/** The server refused the round: the screen takes taps again with a fresh round. */
	public final void onError() {
		this.resetRound();
	}

	// 服务器返回
	public final void processInResponse(Packet packet) {
		// Reads two ints, coins first and then the second reward. A caught round with a second
		// value of 0 or more goes to battle with this screen as the return target, and `opened`
		// shows the result afterwards; any other reply resets the round and shows the result at
		// once.
		this.resultPending = false;
		this.coinReward = packet.readInt();
		this.emoneyReward = packet.readInt();
		Log.v("processIninResponse", "money=" + this.coinReward + "emoney=" + this.emoneyReward);
		if(this.caught && this.emoneyReward >= 0) {
			Log.v("willbattle", "yes");
			this.awaitingResult = true;
			GameFunction.getBattle().setReturnFunction(14);
			BattleScreen.setAutoExit(true);
			GameFunction.switchToFunction(2);
		} else {
			Log.v("nobattle", "yes");
			this.awaitingResult = true;
			this.resetRound();
			this.showResult();
		}

	}

	/**
	 * Shows a popup only when a result is waiting and `coinReward` is 0 or more. With coins above
	 * 0, mode 6 is used when the second reward is -1 or positive and mode 5 when it is 0; no coins
	 * always gives mode 5 and the fail sound.
	 */
	private void showResult() {
		if(this.awaitingResult && this.coinReward >= 0) {
			PopUpWindow window = new PopUpWindow("thiefSettlement", 1);
			stopThiefSounds();
			if(this.coinReward > 0) {
				if(this.emoneyReward == -1) {
					PlatformService.getInstance().playRaw(R.raw.get3, 0);
					window.setMode(6);
				} else if(this.emoneyReward > 0) {
					PlatformService.getInstance().playSound("win", false);
					window.setMode(6);
				} else {
					PlatformService.getInstance().playSound("thief_fail", false);
					window.setMode(5);
				}
			} else {
				PlatformService.getInstance().playSound("thief_fail", false);
				window.setMode(5);
			}

			window.setLayout(2);
			window.findWidget("button").addListener(new DialogListener(this, window));
			// Within this branch `coinReward` is already 0 or more, so the coin row is always
			// listed; the second reward gets a row only when positive.
			ArrayList items = new ArrayList();
			RewardItem item;
			if(this.coinReward >= 0) { // 获得金币
				item = new RewardItem();
				item.iconName = "icon_coin";
				item.text = AudioManager.getString(R.string.Gain_money, new String[0]);
				item.amount = this.coinReward;
				items.add(item);
			}

			if(this.emoneyReward > 0) {
				item = new RewardItem();
				item.iconName = "icon_coin";
				item.text = AudioManager.getString(R.string.thief_ereward, new String[0]);
				item.amount = this.emoneyReward;
				items.add(item);
			}

			window.setItems(items);
			window.show();
			SceneHelper.getScene().show(window);
			// Clearing the flag keeps a second `opened` or `showResult` call from showing the same
			// popup again.
			this.awaitingResult = false;
		}
	}

	/** 重置面板*/
	public final void resetRound() {
		// Returns to the start panel and clears round state; `zeroProgressTime`, `idleCounter`,
		// the face frames and the coin particles are not touched here.
		PlatformService.getInstance().releaseSound("thief_loop");
		this.idle = true;
		this.started = false;
		this.progress = 0.0F;
		this.displayedProgress = 0.0F;
		this.dragonState = STATE_NORMAL;
		this.shaking = false;
		this.resultPending = false;
		this.caught = false;
		this.tapsInWake = 0;
		this.tapsInLook = 0;
		this.tapCount = 0;
	}
		
	/**
	 * Releases the countdown and loop sounds and stops and releases the fail and win sounds before
	 * the result sound plays.
	 */
	private static void stopThiefSounds() {
		PlatformService.getInstance().releaseSound("thief_cd");
		PlatformService.getInstance().releaseSound("thief_loop");
		PlatformService.getInstance().stopSound("thief_fail");
		PlatformService.getInstance().stopSound("win");
		PlatformService.getInstance().releaseSound("thief_fail");
		PlatformService.getInstance().releaseSound("win");
	}
	
	/**
	 * Runs every frame: refreshes the header values, then either waits out `loopPending` or,
	 * during a running round with no result pending, applies decay, state changes and the chase.
	 */
	@Override
	public final void cycle() {
		this.playerEnergy = GameState.LocalPlayer.energy;
		this.playerCoins = GameState.LocalPlayer.coins.getValue();
		if(this.loopPending) {
			boolean playing;
			// The wait ends only when "thief_cd" is the current sound and the media player is
			// absent or stopped; if any other sound is current, it keeps waiting.
			if("thief_cd".equals(PlatformService.getInstance().currentSound)) {
				if(PlatformService.mediaPlayer != null && PlatformService.mediaPlayer.isPlaying()) {
					playing = true;
				} else {
					playing = false;
				}
			} else {
				playing = true;
			}

			if(!playing) {
				PlatformService.getInstance().stopSound("thief_loop");
				PlatformService.getInstance().playSound("thief_loop", true);
				this.loopPending = false;
				this.startTime = System.currentTimeMillis();
				this.lastTapTime = this.startTime;
			}
		} else if(!this.resultPending && !this.idle && this.started) {
			long now = System.currentTimeMillis();
			long time = now - this.lastTapTime;
			// Decay is applied only while no finger is down.
			if(!this.pressed) {
				// 超过300ms未点击时，每秒衰减进度
				if((float)time > 300.0F) {
					this.quickTap = false;
					if(time - this.idleCounter > 1000L) {
						if(!this.caught) {
							if(this.progress < 5.0F) {
								this.progress = 0.0F;
							} else {
								float ratio = 0.2F;
								if(this.progress >= 50.0F) {
									ratio = 0.30F;
								}

								this.progress -= ratio * this.progress;
								if(this.progress < 0.0F) {
									this.progress = 0.0F;
								}
							}
						}

						this.idleCounter += 1000L;
						// Each second spent at 0 adds 1000 to `zeroProgressTime`; past 5000 ms,
						// `isCaptureReady` ends the round without a catch.
						if(this.progress == 0.0F) {
							this.zeroProgressTime += 1000L;
						}
					}
					
					if(this.isCaptureReady()) {
						this.triggerCapture(false);
					}
				} else {
					// Taps within 300 ms keep `quickTap` on and restart both idle counters.
					this.quickTap = true;
					this.idleCounter = 0L;
					this.zeroProgressTime = 0L;
				}
			}

			// Outside NORMAL the state machine advances every frame, so LOOK can time out and WAKE
			// can fall back; the roll out of NORMAL happens only on taps.
			if(this.dragonState != 0) {
				this.updateDragonAppear();
				this.updateDragonWake();
			}

			if(this.shaking && this.progress < 100.0F) {
				// Chase step is 0.2·n²/400 with n = `tapCount`: n = 20 adds 0.2 per frame and n =
				// 100 adds 5, so the marker speeds up the longer shaking lasts.
				this.displayedProgress = (float)((double)this.displayedProgress + 0.2D * (double)this.tapCount * (double)this.tapCount / 400.0D);
				this.displayedProgress = this.displayedProgress > 100.0F?100.0F:this.displayedProgress;
				++this.tapCount;
			}

			if(this.dragonState == 2 && !this.caught && now - this.lastFrameTime >= 500L) {
				this.lastFrameTime = now;
				if(this.wakeFrame > 0) {
					this.wakeFrame = 0;
				} else {
					++this.wakeFrame;
				}
			}
			// Face frames advance at the current state's interval and wrap at its frame count.
			if(now - this.lastFaceTime >= (long)FACES_INTERVAL[this.dragonState]) {
				this.lastFaceTime = now;
				if(this.faceFrame >= FACES_COUNT[this.dragonState] - 1) {
					this.faceFrame = 0;
				} else {
					++this.faceFrame;
				}
			}
			// The round is lost once the chase value is above 0 and has reached the player's
			// progress while that progress is still below 100.
			if(this.displayedProgress > 0.0F && this.progress < 100.0F && this.displayedProgress >= this.progress && !this.caught) {
				this.triggerCapture(true);
			}
		}

	}

	/**
	 * A round can end when 5000 ms of zero progress have built up or the bar is full, but only
	 * once.
	 */
	private boolean isCaptureReady() {
		return !this.resultPending && (this.zeroProgressTime > 5000L || this.progress >= 100.0F);
	}

	/**
	 * Freezes the round by setting `resultPending`, plays the cry only when caught, passes the
	 * truncated progress and a 1/0 catch flag to `DeviceHelper.report`, and plays the "treasure0"
	 * effect.
	 */
	private void triggerCapture(boolean catchedByDragon) {
		this.resultPending = true;
		this.caught = catchedByDragon;
		if(this.caught) {
			PlatformService.getInstance().playRaw(R.raw.dragoncry, 0);
		}
		int caughtFlag = catchedByDragon?1:0;
		DeviceHelper.init();
		DeviceHelper.report((int)this.progress, caughtFlag);
		EffectManager.getInstance().playEffect((String)EffectManager.effectNames.get("treasure0"));
	}
	/**点击*/
	@Override
	public final void onActionDown(Placement placement) {
		// A tap counts for progress only when it comes within 300 ms of the previous one, so the
		// first tap after a pause only restarts the clock. The state machine is updated before the
		// per-state tap counters are increased.
		if(!this.resultPending) {
			this.pressed = true;
			this.touchPoint = new Point(placement.x, placement.y);
			if(this.started && !this.loopPending) {
				long time = System.currentTimeMillis();
				if(!this.quickTap) {
					if((float)(time - this.lastTapTime) <= 300.0F) {
						this.addProgress();
					}
				} else {
					if(!((float)(time - this.lastTapTime) > 300.0F)) {
						this.addProgress();
					}
				}

				// Trace: a tap that rolls NORMAL into LOOK zeroes `tapsInLook`, then this tap
				// raises it to 1; a second tap within the LOOK second makes it 2, and the next
				// `updateDragonWake` call, on the following frame or tap, moves to WAKE.
				this.updateDragonAppear();
				this.updateDragonWake();
				if(this.dragonState == 1) {
					++this.tapsInLook;
				}

				if(this.dragonState == 2) {
					++this.tapsInWake;
				}

				// `lastTapTime` is updated only after the 300 ms check, so that check compares
				// against the previous tap.
				this.lastTapTime = time;
				if(!this.loopPending) {
					PlatformService.getInstance().playRaw(R.raw.dropcoin, 0);
				}
			}
		}

	}

	/** 抬手*/
	@Override
	public final void onActionUp(Placement placement) {
		// Clears the touch even while a result is pending, so a press begun earlier cannot stay
		// stuck.
		this.pressed = false;
		this.touchPoint = null;
	}

	/** 叠加进度*/
	private void addProgress() {
		// Each counted tap adds 10/3, capped at 100, so about 30 quick taps fill the bar from 0;
		// once it is full the round ends as a success.
		if(!this.caught) {
			double add = 10.0D / 3.0D;
			this.progress = (float)((double)this.progress + add);
			this.progress = this.progress > 100.0F?100.0F:this.progress;
			if(this.isCaptureReady()) {
				this.triggerCapture(false);
			}

		}
	}

	/**
	 * In NORMAL, a roll happens only when the last check was at least 2000 ms ago and progress is
	 * between 10 and 100; a miss moves `nextCheckTime` to now. LOOK ends after 1000 ms and returns
	 * to NORMAL with the tap clock restarted, so the dragon turning away does not count as idle
	 * time.
	 */
	private void updateDragonAppear() {
		long now = System.currentTimeMillis();
		if(this.dragonState == STATE_NORMAL) {
			if(now - this.nextCheckTime < 2000L) {
				return;
			}
			// 进度大于10
			if(this.progress >= 10.0F && this.progress <= 100.0F) {
				// 70%几率切换到观察状态
				int nPro = TextRenderer.randomInt(1, 101);
				if(nPro <= 70) {
					PlatformService.getInstance().playRaw(R.raw.dragon_find, 0);
					this.dragonState = STATE_LOOK;
					this.stateStartTime = now;
					this.nextCheckTime = 0L;
					this.tapsInLook = 0;
				} else {
					this.nextCheckTime = now;
					this.tapsInLook = 0;
				}
			}
		}

		if(this.dragonState == STATE_LOOK) {
			if(now - this.stateStartTime >= 1000L) {
				this.dragonState = STATE_NORMAL;
				this.tapsInLook = 0;
				this.tapsInWake = 0;
				this.nextCheckTime = now; 
				this.lastTapTime = now; 
			}
		}

	}

	/**
	 * LOOK with two counted taps becomes WAKE. In WAKE, any counted tap starts the shaking; a full
	 * second without taps stops it and returns to LOOK with a new start time and `nextCheckTime`
	 * 0, leaving `displayedProgress` where it was.
	 */
	private void updateDragonWake() {
		long now = System.currentTimeMillis();
		if(this.dragonState == STATE_LOOK && this.tapsInLook >= 2) {
			this.dragonState = STATE_WAKE;
			this.wakeStartTime = now;
			this.tapsInWake = 0;
		} else if(this.dragonState == STATE_WAKE) {
			if(this.tapsInWake > 0) {
				this.shaking = true;// 摇动效果
			}
			if(now - this.lastTapTime >= 1000L) {
				this.shaking = false;
				this.dragonState = STATE_LOOK;
				this.stateStartTime = now;
				this.nextCheckTime = 0L; 
				this.tapsInLook = 0;
			}
		}

	}

}
