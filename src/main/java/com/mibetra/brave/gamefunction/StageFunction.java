/*
 * Drives the chapter map of the stage screen. init loads the chosen stage list and its images;
 * refreshStages picks the current chapter and its neighbours and rebuilds the guide hit areas;
 * paint draws the chapter and, while a swipe or arrow tap is under way, its neighbours; cycle
 * advances scrolling, the flag pulse and a queue of popups shown one per frame. A tap on an
 * unlocked level either starts a fight request through checkFightPower and sendFightRequest, or
 * opens a normal/challenge choice whose result goes to the server. Server replies arrive through
 * onBattleStartPacket, onSweepPacket, onStageInfoPacket and onFightResult, which build popups or
 * configure the instance function and switch to it. Levels are addressed everywhere by one packed
 * integer key built from the chapter id and the level id.
 */
package com.mibetra.brave.gamefunction;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.mibetra.brave.engine.action.Action;
import com.mibetra.brave.engine.action.instant.CallbackAction;
import com.mibetra.brave.engine.action.instant.HideAction;
import com.mibetra.brave.graphics.action.instant.ShowAction;
import com.mibetra.brave.engine.action.interval.Delay;
import com.mibetra.brave.engine.action.interval.MoveBy;
import com.mibetra.brave.engine.action.motion.RepeatForever;
import com.mibetra.brave.engine.action.interval.Sequence;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.engine.manager.ActionManager;
import com.mibetra.brave.graphics.node.EffectNode;
import com.mibetra.brave.engine.sprite.Sprite;
import com.mibetra.brave.engine.sprite.SpriteFactory;
import com.mibetra.brave.engine.texture.ImageRegistry;
import com.mibetra.brave.ui.BattleFailDialog;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.RewardItem;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.Button2;
import com.mibetra.brave.ui.panel.ChainWidget;
import com.mibetra.brave.ui.panel.Dialog;
import com.mibetra.brave.ui.panel.Grid;
import com.mibetra.brave.ui.panel.ImageFrame;
import com.mibetra.brave.ui.panel.ImageView;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.Panel;
import com.mibetra.brave.ui.panel.Picture;
import com.mibetra.brave.ui.panel.Placement;
import com.mibetra.brave.ui.panel.PointSlider;
import com.mibetra.brave.ui.panel.SequenceWidget;
import com.mibetra.brave.ui.panel.SpritePanel;
import com.mibetra.brave.ui.panel.TextLabel;
import com.mibetra.brave.ui.panel.TouchArea;
import com.mibetra.brave.ui.panel.UiWidget;
import com.mibetra.brave.ui.panel.Widget;
import com.galvoria.brave.Chapter;
import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.StageLevel;
import com.galvoria.brave.StageManager;
import com.galvoria.brave.StageSlot;
import com.galvoria.brave.entity.Avatar;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.ConfigStore;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.InputLock;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.brave.a.chat.AbstractUnit;
import com.galvoria.brave.net.Packet;
import com.galvoria.home.GuideQueue;

import app.res.EscortIconIds;
import bgn.gogohero.dk.R;
import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.graphics.TextPaint;
import engine.core.platform.PlatformService;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 关卡功能
 */
public final class StageFunction extends GameFunction {

	/**
	 * Scale factors for the four cloud images, by index. A value of exactly 1.0 keeps the loaded
	 * image; any other value makes a scaled copy in init.
	 */
	private static double[] cloudScales = { 2.0, 1.5, 1.0, 1.0 };

	private static final int[] sweepIcons = {
			R.drawable.exp,
				R.drawable.coin,
				R.drawable.shengwang,
				R.drawable.exp,
				R.drawable.exp };

	// 主关卡UI资源
	private GameImage clearedImage;
	private GameImage homeButton;
	private GameImage homeButtonPressed;
	private GameImage leftArrowFrame;
	private GameImage rightArrowFrame;
	private GameImage leftArrowDisabled;
	private GameImage stageArrowUp;
	private GameImage advButton;
	private GameImage advButtonPressed;
	private GameImage sweepButton;
	private GameImage sweepButtonPressed;
	private GameImage resetButton;
	private GameImage resetButtonPressed;
	private GameImage arrowButton;
	private GameImage arrowButtonPressed;
	private GameImage autoBattleButton;
	private GameImage autoBattleButtonPressed;
	private GameImage closeImage;
	private GameImage closeImagePressed;
	private GameImage chainIcon;
	private GameImage openBox;
	private GameImage closedBox;
	private GameImage popupBackground;
	private GameImage challengeImage;
	private GameImage colorBar;
	private GameImage modeCircleImage;
	private GameImage modeNormalImage;
	private GameImage[] cloudImages;
	/**
	 * Level whose normal/challenge choice is pending. onClick sets it. When the flag pulse ends,
	 * cycle turns it into two choice rectangles on the normal map, or sends the request straight
	 * away on the elite map. It is cleared once a choice is sent or cancelled.
	 */
	private StageLevel modeChoiceStage;
	/**
	 * Hit and draw rectangles of the two mode icons. drawStage draws them only while normalChoice
	 * is non-null, and onClick tests both while modeChoiceStage is set.
	 */
	private Rect2 normalChoice;
	/**
	 * Last unlocked level tapped on the map. drawStage uses it to pick the flag that pulses while
	 * sweepTimer runs; showCollectPopup reads its name, description and stamina cost.
	 */
	StageLevel selectedStage;
	/**
	 * Popup built by showCollectPopup. While it is non-null, cycle shows it whenever this function
	 * is current and no other popup is active, and hasNotify stays true so onClick ignores map
	 * taps. clearStagePopup and release set it back to null.
	 */
	PanelScreen stagePopUi;
	private int focusIndex;
	private GameImage passedFlag;
	private GameImage unpassedFlag;
	private GameImage lockedFlag;
	private GameImage leftArrowImage;
	private GameImage leftArrowNormal;
	private GameImage upArrowImage;

	// 移动动画的定义
	private SpriteFactory leftArrowFactory;
	private SpriteFactory rightArrowFactory;
	private SpriteFactory upArrowFactory;
	private Sprite leftArrowSprite;
	private Sprite rightArrowSprite;
	private Sprite upArrowSprite;
	private Action leftMove;
	private Action rightMove;
	private Action upMove;

	/**
	 * Packed key of the level the bobbing arrow sprites point at. cycle recomputes it every frame
	 * from stuffGuideId or pendingStageId, and -1 means no target.
	 */
	private int targetId;
	/**
	 * Set by startSweep and sendFightRequest. Cleared when a request fails, the power check fails,
	 * a mode choice is cancelled, or cycle finds no pulse, popup or pending mode choice left.
	 */
	boolean fightPending;
	GameImage[] showBoxImages;
	Avatar prizeAvatar;
	private Rect2 challengeChoice;
	private Rect2 leftArrowArea;
	private Rect2 rightArrowArea;
	private Sprite[] cloudSprites;
	private Action[] cloudActions;
	private EffectNode farCloudGroup;
	private EffectNode nearCloudGroup;
	private int asValue;
	/**
	 * Chapter banner images keyed by boxed chapter id. init fills one per chapter, and release
	 * frees them as one array.
	 */
	private Map stageImages;
	private StageManager stageList;
	private GameImage starBlack;
	private GameImage starYellow;
	private GameImage starGrey;
	GameImage starGold;
	private GameImage[] portalImages;
	private Rect2 portalArea;
	private FunctionItem guideFunction;
	private UiWidget eliteStageWidget;
	private UiWidget leftWidget;
	private UiWidget normalWidget;
	private UiWidget challengeWidget;
	private GameImage backButtonImage;
	private GameImage backToStage;
	private GameImage backToStagePressed;
	private Rect2 backButtonArea;
	StageLevel clickedStage;
	private boolean extraFlag;
	private short stageMajor;
	private short stageMinor;
	private Vector enemyNames;
	private short battleTimes;
	private boolean recommendFlag;
	/**
	 * Packed key stored by onClick before the power check. checkFightPower sends this field, not
	 * its argument, when the check passes.
	 */
	int pendingFightId;
	/**
	 * Position in stageList.chapters, not a chapter id. init and setStageIdAndRefresh convert an
	 * id with indexOf, and cycle steps it by one when a scroll completes.
	 */
	private int chapterIndex;
	Chapter currentStage;
	private Chapter prevStage;
	private Chapter nextStage;
	/**
	 * Horizontal shift of the map in pixels. A positive value slides toward the next chapter, a
	 * negative one toward the previous chapter, and 0 means still; paint subtracts it from every
	 * chapter's x.
	 */
	private int scrollOffset;
	/**
	 * Pixels added to the offset per cycle while scrolling. refreshStages resets it to 40, and
	 * cycle halves it near the end of a scroll.
	 */
	private int scrollSpeed;
	private boolean hasPrevStage;
	private boolean hasNextStage;
	private boolean scrolling;
	private boolean touchDown = false;
	private Point touchPoint = null;
	private Rect2 homeArea = null;
	/**
	 * 0 for a normal run and 1 for challenge mode. It is sent with fight and mode requests and
	 * read by showCollectPopup for the challenge banner; sendFightRequest resets it to 0 after a
	 * successful send.
	 */
	int challengeFlag = 0;
	/**
	 * Start x,y pairs per cloud, read as [2*i] and [2*i+1] by initCloud. They are relative to the
	 * cloud groups, which init places at (240, 400).
	 */
	private final int[] cloudPositions = { 480, -180, -480, 200, -480, -20,
			480, 100, -400, 130, 400, 130 };
	/**
	 * Per cloud: 0 drifts right by 960 pixels, and any other value drifts left by 960.
	 */
	private final int[] cloudDirections = { 1, 0, 0, 1, 0, 1 };
	/**
	 * Packed key of a level to open at, set by setStageIdAndRefresh or from the stuff guide key on
	 * the normal map; -1 means none. cycle starts the opening hand-off only while it is -1.
	 */
	private int pendingStageId = -1;
	private int pendingFunctionId = -1;
	private int stuffGuideId = -1;
	/**
	 * Function ids waiting to be announced. cycle shows one per frame and overwrites each handled
	 * entry with -1, then nulls the array on the first frame that finds none left.
	 */
	private int[] pendingNewFunctions = null;
	/**
	 * Comp ids waiting to be announced, handled like pendingNewFunctions. compIds and compNames
	 * are read at the same index as this array.
	 */
	private int[] pendingNewComps = null;
	private int[] compIds = null;
	private boolean prepared = false;
	private String[] compNames = null;
	/**
	 * Four reward amounts that cycle shows in one popup before nulling the field. Entries of zero
	 * or less are left out of the popup.
	 */
	private int[] clearanceRewards = null;
	private boolean autoFlag = false;
	PanelScreen dialog = null;
	int dialogMode = 0;
	public int pressedIndex = -1;
	public int releasedIndex = -1;
	protected Rect2 hitArea = new Rect2(0, 0, 1, 1);
	private int battleDistance = 75;
	private int scrollThreshold = 75;
	/**
	 * Named hit areas for the guide, rebuilt by refreshStages. Index 0 is the exit, indexes 1..n
	 * are the current chapter's levels in order, then come the portal and the left arrow; onClick
	 * appends the two mode widgets when a choice opens.
	 */
	private List uiButtons = new ArrayList<>();
	/**
	 * Frame index into Images.scaleX and scaleY for the flag pulse; -1 means idle.
	 */
	private int sweepTimer = -1;
	private boolean stopRequested = false;
	// 掉落闪烁效果
	int[][] dropColors = new int[][] { { 0, 255, 0 }, { 0, 255, 0 },
			{ 0, 255, 0 }, { 0, 255, 0 }, { 0, 255, 0 }, { 0, 255, 0 },
			{ 1, 255, 0 }, { 1, 255, 0 }, { 1, 255, 0 }, { 2, 255, 0 },
			{ 2, 255, 0 }, { 2, 255, 0 }, { 3, 255, 25 }, { 3, 255, 50 },
			{ 3, 255, 75 }, { 4, 255, 100 }, { 4, 255, 125 },
			{ 4, 255, 150 }, { 4, 255, 175 }, { 4, 255, 200 },
			{ 4, 255, 225 }, { 4, 255, 255 }, { -1, 0, 215 }, { -1, 0, 175 },
			{ -1, 0, 135 }, { -1, 0, 95 }, { -1, 0, 55 }, { -1, 0, 25 } };
	/**
	 * Current row of dropColors, or -1 while the chest flash is idle. cycle advances it one row
	 * per frame. drawDropColors reads each row as a chest image index (negative for none), the
	 * alpha of a black fill, then the alpha of a white fill.
	 */
	int dropAnimIndex = -1;
	Vector messageQueue = new Vector<>();
	private int pendingButtonIndex = -1;
	public boolean pendingEnter = false;
	/**
	 * Read from the battle-start packet. In the elite popup a non-zero value disables the enter
	 * button and 0 disables the reset button, so exactly one of the two can be used;
	 * clearHighlight sets it back to 0.
	 */
	int resetCount = 0;
	int[] stamina;
	int staminaInterval;
	private String stageDescription = "";
	/**
	 * 0 uses the normal stage list with its collection row and sweep controls. init picks the
	 * elite list for any other value, while most branches test for exactly 1.
	 */
	private int functionType;

	/**
	 * Defaults to the normal list (id 0) and passes 6 on to GameFunction.
	 */
	public StageFunction() {
		this(0, 6);
	}

	/**
	 * id becomes functionType; types goes to the superclass.
	 */
	public StageFunction(int id, int types) {
		super(types);
		functionType = id;
	}

	/**
	 * Draws one chapter's map into the 480-pixel column starting at stageX, so paint can call it
	 * for the current chapter and, during a scroll, for a neighbour at ±480. It also manages the
	 * three arrow sprites: they are created and started when this chapter holds the level named by
	 * targetId, and released when it does not.
	 */
	private void drawStage(Graphics graphics, Chapter stage, int stageX) {
		// The clip keeps a neighbouring chapter, drawn at stageX = ±480 - scrollOffset, from
		// spilling into the current column.
		graphics.setClip(stageX, 0, 480, 800);

		graphics.setFont(AudioManager.fontNormal);
		GameImage stageTitle = stage.getTitleImage();
		if (stageTitle != null) {
			graphics.drawImage(stageTitle, stageX + 16, 62, 20);
		}

		graphics.drawRegion(colorBar, stageX + 480 / 2, 34, 0, 3);

		// Banner is looked up by chapter id. init stores one entry per chapter, falling back to
		// stage_1 when no matching resource field exists.
		graphics.drawRegion((GameImage) stageImages.get(Integer.valueOf(stage.id)),
				stageX + 480 / 2, 33, 0, 3);

		StageLevel selectedStageLevel = null;

		// Each level's key is packed the same way as in onClick and the packets. Chapter id 3 with
		// level 5 gives (3 << 16) | (5 << 8) | 1 = 196608 + 1280 + 1 = 197889.
		for (int j = 0; j < stage.levels.size(); j++) {
			StageLevel stageLevel = (StageLevel) stage.levels.get(j);
			// 章节id占高16位，关卡序号占8~15位
			int levelKey = (stage.id & 0xffff) << 16 | (stageLevel.id & 0xff)
					<< 8 | 1;
			// Locked levels show the locked flag; unlocked ones show the passed or unpassed flag.
			GameImage displayImage = this.lockedFlag;
			if (stageLevel.unlocked) {
				displayImage = stageLevel.passed ? passedFlag : unpassedFlag;
			}

			// The target is matched by chapter id from the top 16 bits of targetId and by level
			// number from StageManager.getLevel.
			if (targetId >= 0 && stage.id == (targetId >> 16 & 0xffff)
					&& stageLevel.id == StageManager.getLevel(targetId)) {
				selectedStageLevel = stageLevel;
			}

			// While the pulse runs, the tapped level's flag is drawn scaled by the pulse tables at
			// index sweepTimer, with y moved down by half the flag height. Every other level is
			// drawn at its normal size.
			if (isSweeping() && stageLevel == this.selectedStage) {
				int drawX = stageLevel.x + stageX;
				int drawY = stageLevel.y;
				graphics.drawScaledImage(displayImage, drawX, displayImage.getHeight() / 2 + drawY,
						(int) (displayImage.getWidth() * Images.scaleX[this.sweepTimer]),
						(int) (displayImage.getHeight() * Images.scaleY[this.sweepTimer]),
						33);
			} else {
				graphics.drawImage(displayImage, stageLevel.x + stageX,
						stageLevel.y, 3);
			}

			{
				// 关卡名称
				TextPaint paint = graphics.getFont();
				// The label is the chapter's 1-based position in the list, a dash, the level id
				// and the name. For example, the second chapter's level 3 named Gate reads "2-3
				// Gate".
				String stageName = (stageList.chapters.indexOf(stage) + 1)
						+ "-" + stageLevel.id + " " +
						stageLevel.name;
				// Centred under the flag: x starts half the text width left of the level's x, and
				// y is the bottom of the flag.
				int nameWidth = paint.stringWidth(stageName);
				int xPos = stageLevel.x - nameWidth / 2 + stageX +
						0;
				int yPos = stageLevel.y + displayImage.getHeight() / 2 + 0;
				TextRenderer.drawOutlined(graphics, stageName, xPos, yPos, 16777215,
						0, 20);
			}

			{
				// collectRates maps a level key to Integer[4]. Entries 0 and 1 are normal-mode
				// collected and total counts. One star is drawn per total, yellow for the
				// collected ones and black for the rest; a level with no entry gets no stars.
				Integer[] collectRate = (Integer[]) GameState.LocalPlayer.stages.collectRates
						.get(levelKey);
				if (collectRate != null) {
					int starWidth = starYellow.getWidth();
					// The star row starts half its width left of the level's centre. With 3 stars
					// of 20 pixels, it begins 30 pixels left of the level x.
					int starX = stageLevel.x + stageX - collectRate[1].intValue()
							* starWidth / 2;
					int starY = displayImage.getHeight() / 2 + stageLevel.y;
					for (int i = 0; i < collectRate[1].intValue(); i++) {
						if (i < collectRate[0].intValue()) {
							graphics.drawImage(starYellow, starX, starY, 36);
						} else {
							graphics.drawImage(starBlack, starX, starY, 36);
						}
						starX += starWidth;
					}
				}
			}

			// Passed levels get the cleared badge on the top edge of their flag.
			if (stageLevel.passed) {
				int height = displayImage.getHeight();
				graphics.drawImage(clearedImage, stageLevel.x + stageX,
						stageLevel.y - height / 2, 33);
			}
		}

		// The sprites exist only as a set, so any non-null one means they were created on an
		// earlier frame.
		boolean showSprites = leftArrowSprite != null || rightArrowSprite != null || upArrowSprite != null;

		// No target on this chapter: drop the sprites and stop their actions.
		if (selectedStageLevel == null) {
			if (showSprites) {
				releaseCollectImages();
				showSprites = false;
			}
		} else {
			// On the first frame with a target, the sprites are created and placed before their
			// bobbing actions start, so the relative MoveBy steps begin from the flag's sides.
			if (!showSprites) {
				leftArrowSprite = Sprite.create(leftArrowFactory);
				rightArrowSprite = Sprite.create(rightArrowFactory);
				upArrowSprite = Sprite.create(upArrowFactory);

				updateStageArrows(selectedStageLevel, stageX);

				leftArrowSprite.runAction(leftMove);
				rightArrowSprite.runAction(rightMove);
				upArrowSprite.runAction(upMove);

				showSprites = true;
			}

			// Positions are refreshed only while the chapter is shifted. At rest, the running
			// MoveBy actions alone move the arrows.
			if (stageX != 0) {
				updateStageArrows(selectedStageLevel, stageX);
			}
		}

		if (showSprites) {
			if (leftArrowSprite != null) {
				leftArrowSprite.draw(graphics);
			}
			if (rightArrowSprite != null) {
				rightArrowSprite.draw(graphics);
			}
			if (upArrowSprite != null) {
				upArrowSprite.draw(graphics);
			}
		}

		// The mode icons use absolute screen coordinates, not stageX, and appear only while a
		// normal-map choice is open.
		if (normalChoice != null) {
			graphics.drawImage(modeNormalImage, normalChoice.x, normalChoice.y, 20);
			graphics.drawImage(modeCircleImage, challengeChoice.x, challengeChoice.y, 20);
		}

		// The frame overlay is drawn centred on the screen at the end of every call.
		graphics.drawRegion(Images.frameOverlay, 480 / 2, 400, 0, 3);
	}

	/**
	 * Clears the in-flight flag that cycle and the tap handlers use.
	 */
	void cancelFightPending() {
		fightPending = false;
	}

	/**
	 * Draws one frame of the chest flash from dropColors[dropAnimIndex]. It fills the screen black
	 * at the row's second alpha, draws the chest image picked by the first column unless that is
	 * negative, then fills white at the third value. dropAnimIndex must be between 0 and
	 * dropColors.length - 1.
	 */
	void drawDropColors(Graphics graphics) {
		int[] color = dropColors[dropAnimIndex];
		Paint paint = new Paint();
		paint.setARGB(color[1], 0, 0, 0);
		graphics.fillScreen(paint);
		if (color[0] >= 0) {
			graphics.drawImage(showBoxImages[color[0]], 240, 400, 3);
		}
		paint.setARGB(color[2], 255, 255, 255);
		graphics.fillScreen(paint);
	}

	/**
	 * Sets text, colour and font on a label in one call. Used for labels filled from packet data
	 * and for the sweep cost label.
	 */
	private static void setLabel(TextLabel label, String text, int color,
			TextPaint font) {
		label.setText(text);
		label.setColor(color);
		label.setFont(font);
	}

	/**
	 * Places the left and right arrows 5 pixels outside the flag's edges, measured with
	 * passedFlag's size, and the up arrow 20 pixels above the flag's top. x is the chapter's
	 * column offset. A level at x 200 with a 40-pixel flag and offset 0 puts the side arrows at
	 * 175 and 225.
	 */
	private void updateStageArrows(StageLevel stage, int x) {
		leftArrowSprite.setPosition(stage.x + x - passedFlag.getWidth() / 2 - 5, stage.y);
		rightArrowSprite.setPosition(stage.x + x + passedFlag.getWidth() / 2 + 5, stage.y);
		upArrowSprite.setPosition(stage.x + x, stage.y - passedFlag.getHeight() / 2 - 20);
	}

	/**
	 * 精英关卡界面展示
	 * 
	 * @param level
	 *            关卡
	 * @param displayType
	 *            0时禁用重置按钮，否则禁用挑战按钮
	 * @param targetId
	 *            关卡id
	 * @param avatars
	 *            掉落物品
	 */
	private void showEliteStagePopup(StageLevel level, int displayType,
			int targetId, List avatars) {
		// The layout is loaded by name. Every widget looked up below must exist in it, including
		// enemyText0 up to one less than the number of enemy names.
		PanelScreen eliteStagePopup = SceneHelper.getScene().loadUi("frmEliteStage",
				"ui_eliteStage");
		eliteStagePopup.setModal(true);
		// Flag and enabled state are always set together so the button both looks and acts
		// disabled. Only the reset button gets a listener, and only when the fight button is the
		// disabled one.
		if (displayType == 0) {
			eliteStagePopup.findByName("btnReset").addFlag(Widget.FLAG_DISABLED);
			eliteStagePopup.findByName("btnReset").setEnabled(false);
		} else {
			eliteStagePopup.findByName("btnFight").addFlag(Widget.FLAG_DISABLED);
			eliteStagePopup.findByName("btnFight").setEnabled(false);
			eliteStagePopup.findByName("btnReset").setListener(
					new ResetClickListener(this, displayType, targetId));
		}

		// The level text uses stageMajor and stageMinor, so onStageInfoPacket sets them before
		// calling here.
		setLabel(((TextLabel) eliteStagePopup.findByName("stageName")),
				level.name, 5713687, AudioManager.fontTitle);
		setLabel(((TextLabel) eliteStagePopup.findByName("stageLevel")),
				AudioManager.getString(R.string.StageFunction_stagelevel, new String[0]) + stageMajor + "-"
						+ stageMinor, 5713687, AudioManager.fontNormal);
		setLabel(((TextLabel) eliteStagePopup.findByName("stageText")),
				stageDescription, 16777215, AudioManager.fontNormal);

		int enemyCount;
		setLabel(((TextLabel) eliteStagePopup.findByName("enemyTitle")),
				AudioManager.getString(R.string.StageFunction_enemy, new String[0]), 5713687,
				AudioManager.fontTitle);
		if (enemyNames != null) {
			for (enemyCount = 0; enemyCount < enemyNames.size(); enemyCount++) {
				setLabel(((TextLabel) eliteStagePopup
						.findByName("enemyText" + enemyCount)),
						(String) enemyNames.get(enemyCount),
						16777215, AudioManager.fontNormal);
			}
		}
		eliteStagePopup.findByName("btnFight").setListener(
				new FightClickListener(this, targetId));

		Widget dropText = eliteStagePopup.findByName("lblDropTitle");
		dropText.addFlag(Widget.FLAG_CENTER_X);
		dropText.setFont(AudioManager.fontTitle);
		// The grid's listener and adapter are built from the same avatars list, so item positions
		// match between them.
		Grid itemGrid = (Grid) eliteStagePopup.findByName("gridDrops");
		itemGrid.setLayoutMode(Grid.MODE_ITEMS);

		itemGrid.setListener(new ResetClickListener2(this, avatars));

		itemGrid.setAdapter(new ItemListAdapter(this, avatars));

		SceneHelper.getScene().show(eliteStagePopup);
	}

	/**
	 * 显示关卡掉落界面ui
	 * 
	 * @param avatars 收集品
	 * @param dropState 收集状态
	 * @param prizeAvatar 宝箱奖励
	 */
	private void showCollectPopup(Avatar[] avatars, int[] dropState,
			Avatar prizeAvatar, int fightResult, int stageLevelId,
			int challengeMode) {
		// stageLevelId selects the variant. A positive key, as passed by onSweepPacket, gives a
		// result popup: images reloaded, an OK button, the animation sequence and a collectRates
		// update. A negative value, from onBattleStartPacket, gives a preview with stamina, enter
		// and sweep or reset controls and a close X; 0 gets those controls plus OK. fightResult 1
		// shows the open chest and 2 arms tap-to-open; challengeMode picks which half of
		// collectRates is read and written.
		GameState.hideWaiting();
		if (fightPending) {
			fightPending = false;
		}
		// Result popups rebuild their images first. A failure is only printed, and the existing
		// references are kept.
		if (stageLevelId > 0) {
			try {
				GameImage backgroundImage = GameImage.fromResource(LoongActivity.instance, R.drawable.bg_char1);
				GameImage decorationImage = GameImage.fromResource(LoongActivity.instance, R.drawable.popup_decoration);
				int backgroundWidth = backgroundImage.getWidth();
				// The background is composited once: the decoration is drawn at half width and y
				// 80 over the base image, then both source images are released.
				Bitmap bitmap = Bitmap.createBitmap(backgroundWidth, backgroundImage.getHeight(), GameView.bitmapConfig);
				Graphics graphics = new Graphics(bitmap);
				graphics.drawImage(backgroundImage, 0, 0);
				graphics.drawImage(decorationImage, backgroundWidth / 2, 80, 1);
				popupBackground = GameImage.fromBitmap(bitmap);
				Images.release(backgroundImage);
				Images.release(decorationImage);

				closeImage = GameImage.fromResource(LoongActivity.instance,
						R.drawable.cha);
				closeImagePressed = GameImage.fromResource(LoongActivity.instance,
						R.drawable.cha_anxia);
				chainIcon = GameImage.fromResource(LoongActivity.instance,
						R.drawable.icon_chain);
				openBox = GameImage.fromResource(LoongActivity.instance, R.drawable.openbox);
				closedBox = GameImage.fromResource(LoongActivity.instance, R.drawable.closebox);
				starGrey = GameImage.fromResource(LoongActivity.instance, R.drawable.star_grey);
				starGold = GameImage.fromResource(LoongActivity.instance, R.drawable.star_yellow);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Three layers are used. root holds the static widgets; sequence holds animations that
		// cycle starts before showing the popup; collectPanel carries the tooltips and lets
		// touches pass through.
		Panel root = new Panel();
		root.setBounds(new Rect2(0, 0, 480, 800));
		root.setName(Widget.NAME_MODAL);
		SequenceWidget sequence = new SequenceWidget();
		sequence.setBounds(new Rect2(0, 0, 480, 800));
		sequence.setName("PopUI_SequenceShow");
		Dialog collectPanel = new Dialog();
		collectPanel.setName(Widget.NAME_MODAL);
		collectPanel.setBounds(new Rect2(0, 0, 480, 800));
		collectPanel.addFlag(Widget.FLAG_PASS_TOUCH);

		{
			Bitmap bg = Bitmap.createBitmap(480, 800, GameView.bitmapConfig);
			Canvas canvas = new Canvas(bg);
			Paint paint = new Paint();
			paint.setColor(Color.BLACK);
			paint.setAlpha(100);
			// A full-screen black layer at alpha 100 of 255 dims the stage. Tapping it goes to
			// CancelClickListener.
			canvas.drawRect(new Rect(0, 0, 480, 800), paint);
			ImageView background = new ImageView(GameImage.fromBitmap(bg));
			background.setListener(new CancelClickListener(this, collectPanel));
			background.setBounds(new Rect2(0, 0, 480, 800));
			root.addChild(background);
			int backgroundWidth = popupBackground.getWidth();
			int backgroundHeight = popupBackground.getHeight();
			ImageView backgroundView = new ImageView(popupBackground);
			// The popup is centred horizontally at y 175, and popupX also anchors the buttons
			// placed below.
			int popupX = (480 - backgroundWidth) / 2;
			backgroundView.setBounds(new Rect2(popupX, 175, backgroundWidth, backgroundHeight));
			backgroundView.setListener(new PositionClickListener(this, collectPanel));
			root.addChild(backgroundView);

			// 挑战版ui
			if (challengeFlag == 1) {
				int x = (480 - challengeImage.getWidth()) / 2;
				int y = 147;
				ImageView imageView = new ImageView(challengeImage);
				imageView.setBounds(new Rect2(x, y, challengeImage.getWidth(), challengeImage
						.getHeight()));
				root.addChild(imageView);
			}
			// 收集品
			if (functionType == 0) {
				// Collection row: icons sit side by side with 10-pixel gaps and are centred. Three
				// 60-pixel icons give 180 + 20 = 200 pixels, starting at x 140.
				int totalWidth = 0;
				for (Avatar avatar : avatars) {
					totalWidth += avatar.getTemplate().icon.getWidth();
				}
				int itemSpacing = 10;
				int y = itemSpacing * (avatars.length - 1) + totalWidth;

				int x = (480 - y) / 2;
				int y1 = 222;
				int horizontalPadding = 5;

				int stateTextColor = 0;
				String stateText = "";

				int starWidth = starGold.getWidth();
				int starHeight = starGold.getHeight();
				// The stars form their own centred row, one star width apart, with no gap between
				// them.
				int starX = (480 - avatars.length * starWidth) / 2;

				for (int i = 0; i < avatars.length; i++) {
					Avatar avatar = avatars[i];
					int imageWidth = avatar.getTemplate().icon.getWidth();
					int imageHeight = avatar.getTemplate().icon.getHeight();

					{
						// Per item, a drop state of 1 counts as collected and any other value as
						// not collected. State 2 additionally adds a chain animation and a star
						// sliding from the item to its slot, both in the sequence.
						if (dropState[i] == 1) {
							// 已收集
							stateTextColor = Color.GREEN;
							stateText = "已收集";
						} else {
							// 未收集
							stateTextColor = Color.RED;
							stateText = "未收集";
						}
						TextLabel label = new TextLabel(stateText,
								stateTextColor, Color.BLACK);
						label.setName("statelabel" + i);
						label.addFlag(Widget.FLAG_OUTLINE | Widget.FLAG_CENTER_X | Widget.FLAG_CENTER_Y | Widget.FLAG_PASS_TOUCH);

						label.setBounds(new Rect2(x - horizontalPadding, y1,
								imageWidth + 2 * horizontalPadding, 20));
						root.addChild(label);
					}

					int y2 = 247;
					ImageView imageView = new ImageView(avatar.getTemplate().icon);
					imageView.setBounds(new Rect2(x, y2, imageWidth, imageHeight));
					imageView.setName("collectitem" + i);
					// Tooltips are registered on collectPanel under the widget name, so each index
					// gets its own name.
					imageView.setListener(new PositionTapListener(this, collectPanel));
					collectPanel.addTip(imageView.getName(),
							avatar.describe((AbstractUnit) null));
					root.addChild(imageView);

					// Each uncollected item gets the chain icon over its bounds; the icon passes
					// touches through to the item.
					if (dropState[i] != 1) {
						ImageView mask = new ImageView(chainIcon);
						mask.setName("mask" + i);
						mask.addFlag(Widget.FLAG_PASS_TOUCH);
						mask.setBounds(imageView.getBounds());
						root.addChild(mask);
					}

					// The chain animation is centred on the item: x plus half the icon width, and
					// y1 + 25 plus half the icon height.
					if (dropState[i] == 2) {
						ChainWidget chain = new ChainWidget("chain", x
								+ imageWidth / 2, y1 + 25 + imageHeight / 2);
						chain.setName("chain" + i);
						chain.setKey(String.valueOf(i));
						chain.setBounds(new Rect2(0, 0, 480, 800));
						chain.setListener(new CollectionUnlockListener(this));
						sequence.addChild(chain);
					}

					{
						int fillColor = TextRenderer.getQualityColor(avatar.quality);
						int borderColor = Color.BLACK;
						TextLabel label = new TextLabel(avatar.name, fillColor, borderColor);
						label.setName("namelabel" + i);
						label.setFont(AudioManager.fontSmall);
						label.addFlag(Widget.FLAG_OUTLINE | Widget.FLAG_CENTER_X | Widget.FLAG_CENTER_Y | Widget.FLAG_PASS_TOUCH);
						label.setBounds(new Rect2(x - horizontalPadding, 317,
								imageWidth + 2 * horizontalPadding, 20));
						root.addChild(label);
					}

					{
						GameImage image = null;
						// Only state 1 shows a gold star. State 2 starts grey and gets the slider
						// below.
						if (dropState[i] == 1) {
							image = starGold;
						} else {
							image = starGrey;
						}
						int y3 = 347;
						ImageView starView = new ImageView(image);
						starView.setName("star" + i);
						starView
								.setBounds(new Rect2(starX, y3, starWidth, starHeight));
						root.addChild(starView);
					}

					if (dropState[i] == 2) {
						// The slider runs from the item's centre to the star's centre and is keyed
						// star<i>.
						PointSlider slider = new PointSlider("star",
								new Point(x + imageWidth / 2, y1 + 25
										+ imageHeight / 2), new Point(starX
										+ starWidth / 2, 347 + starHeight / 2));
						slider.setKey("star" + i);
						slider.setListener(new PanelEventListener(this));
						sequence.addChild(slider);
					}
					x += itemSpacing;
					x += imageWidth;
					starX += starWidth;
				}

				// The chest appears only when there is a prize: open for fightResult 1, closed
				// otherwise, centred at y 377.
				if (prizeAvatar != null) {
					GameImage boxImage = null;
					if (fightResult == 1) {
						boxImage = openBox;
					} else {
						boxImage = closedBox;
					}

					ImageView treasure = new ImageView(boxImage);
					treasure.setName("prizeitem");
					collectPanel.addTip(treasure.getName(),
							prizeAvatar.describe((AbstractUnit) null));
					treasure.setListener(new PositionTapListener(this, collectPanel));
					int boxWidth = boxImage.getWidth();
					int boxHeight = boxImage.getHeight();
					int boxX = (480 - boxWidth) / 2;
					int boxY = 377;
					treasure.setBounds(new Rect2(boxX, boxY, boxWidth, boxHeight));
					root.addChild(treasure);
				}

				// fightResult 2 adds a full-screen touch area to the sequence and keeps
				// prizeAvatar. cycle builds the reward popup for prizeAvatar when the chest flash
				// ends.
				if (fightResult == 2) {
					this.prizeAvatar = prizeAvatar;
					TouchArea clickArea = new TouchArea(new StagePaintListener(this));
					clickArea.setBounds(new Rect2(0, 0, 480, 800));
					clickArea.setListener(new ChestOpenListener(this));
					sequence.addChild(clickArea);
				}

			} else if (selectedStage != null) {
				// 精英关卡
				TextLabel stageName = new TextLabel(selectedStage.name);
				stageName.setName("elitetitle");
				stageName.setFont(AudioManager.fontTitle);
				stageName.addFlag(Widget.FLAG_OUTLINE | Widget.FLAG_CENTER_X | Widget.FLAG_CENTER_Y | Widget.FLAG_PASS_TOUCH);
				stageName.setBounds(new Rect2(140, 207, 200, 25));
				root.addChild(stageName);

				// 关卡描述
				Button2 stageText = new Button2(selectedStage.description);
				stageText.addFlag(Widget.FLAG_PASS_TOUCH);
				stageText.setBounds(new Rect2(100, 237, 280, 230));
				root.addChild(stageText);
			}

			// The stamina, enter and sweep or reset controls appear only when no result is shown
			// and a level has been tapped.
			if (stageLevelId <= 0 && selectedStage != null) {
				int yPosition = 467;
				TextLabel staminaLabel = new TextLabel("消耗体力" + String.valueOf(selectedStage.staminaCost), Color.WHITE, Color.BLACK);
				staminaLabel.addFlag(Widget.FLAG_OUTLINE | Widget.FLAG_CENTER_X | Widget.FLAG_CENTER_Y | Widget.FLAG_PASS_TOUCH);
				staminaLabel.setBounds(new Rect2(180, yPosition, 120, 25));
				root.addChild(staminaLabel);

				ImageFrame advFrame = new ImageFrame(advButton, advButtonPressed);
				advFrame.setName("StagePop_AdvBtn");
				if (functionType == 0) {
					int advButtonX = 30 + popupX;
					advFrame.setBounds(new Rect2(advButtonX, 502, advButton.getWidth(), advButton.getHeight()));

					ImageFrame sweepFrame = new ImageFrame(this.sweepButton, sweepButtonPressed);
					int sweepButtonX = 190 + popupX;
					sweepFrame.setBounds(new Rect2(sweepButtonX, 502, advButton.getWidth(), advButton.getHeight()));

					// The tapped level's rates are looked up with the same packed key that
					// drawStage uses.
					Integer[] stageRate = (Integer[]) GameState.LocalPlayer.stages.collectRates.get((currentStage.id & 0xffff) << 16 | (selectedStage.id & 0xff) << 8 | 1);
					int canSweep;
					if (stageRate != null) {
						// Sweeping is allowed once the chosen mode's collected count reaches its
						// total. Rates {3, 3, 1, 4} allow it in normal mode (3 >= 3) but not in
						// challenge mode (1 < 4); a level with no entry is not allowed.
						if (challengeMode == 1 && stageRate[2].intValue() >= stageRate[3].intValue()) {
							canSweep = 1;
						} else if (challengeMode == 0 && stageRate[0].intValue() >= stageRate[1].intValue()) {
							canSweep = 1;
						} else {
							canSweep = 0;
						}
					} else {
						canSweep = 0;
					}

					sweepFrame.setValue(canSweep);
					sweepFrame.setListener(new SweepClickListener(this));
					root.addChild(sweepFrame);

					// The maximum run count is what the stamina covers. Stamina 50 at cost 6 gives
					// 8; the label starts at 1, or at 0 when even one run is unaffordable, and
					// setMaxValue stores the limit.
					int sweepCount = GameState.LocalPlayer.stamina / selectedStage.staminaCost;
					int minCount;
					if (sweepCount > 0) {
						minCount = 1;
					} else {
						minCount = 0;
					}
					TextLabel sweepCountLabel = new TextLabel(String.valueOf(minCount) + "次", Color.WHITE, Color.BLACK);
					sweepCountLabel.addFlag(Widget.FLAG_OUTLINE | Widget.FLAG_CENTER_X);
					sweepCountLabel.setName("StagePop_SweepCount");
					sweepCountLabel.setValue(minCount);
					sweepCountLabel.setMaxValue(sweepCount);
					int sweepCountLabelX = 230 + popupX;
					int sweepCountLabelY = 557;
					sweepCountLabel.setBounds(new Rect2(sweepCountLabelX, sweepCountLabelY, 50, 40));

					root.addChild(sweepCountLabel);

					ImageView decreaseButton = new ImageView(Images.minusIcon);

					decreaseButton.setListener(new SweepDecreaseListener(this));
					int decreaseButtonX = 200 + popupX;
					int decreaseButtonY = 567;
					decreaseButton.setBounds(new Rect2(decreaseButtonX, decreaseButtonY, Images.minusIcon.getWidth(), Images.minusIcon.getHeight()));
					root.addChild(decreaseButton);

					ImageView increaseButton = new ImageView(Images.plusIcon);
					increaseButton.setListener(new SweepIncreaseListener(this));
					int increaseButtonX = 300 + popupX;
					int increaseButtonY = 567;
					increaseButton.setBounds(new Rect2(increaseButtonX, increaseButtonY, Images.plusIcon.getWidth(), Images.plusIcon.getHeight()));
					root.addChild(increaseButton);
				} else {
					int advButtonX = 30 + popupX;
					advFrame.setBounds(new Rect2(advButtonX, 502, advButton.getWidth(), advButton.getHeight()));

					ImageFrame resetFrame = new ImageFrame(this.resetButton, resetButtonPressed);
					int resetButtonX = 190 + popupX;
					int resetButtonY = 502;
					resetFrame.setBounds(new Rect2(resetButtonX, resetButtonY, this.resetButton.getWidth(), this.resetButton.getHeight()));

					resetFrame.setName("StagePop_ResetBtn");

					resetFrame.setListener(new RestartLevelListener(this));

					root.addChild(resetFrame);

					// With no resets left, the reset button is disabled; clearHighlight re-enables
					// enter and disables reset again later.
					if (resetCount == 0) {
						resetFrame.addFlag(Widget.FLAG_DISABLED);
						resetFrame.setEnabled(false);
					}
				}

				advFrame.setListener(new StageEnterListener(this));

				// A non-zero resetCount disables the enter button on both maps.
				if (resetCount != 0) {
					advFrame.addFlag(Widget.FLAG_DISABLED);
					advFrame.setEnabled(false);
				}

				root.addChild(advFrame);
			}

			// Previews get a close X at the popup's top right; every other variant gets a centred
			// OK button.
			if (stageLevelId < 0) {
				ImageFrame closePrompt = new ImageFrame(closeImage, closeImagePressed);
				closePrompt.setListener(new StageResetListener(this));
				int closePromptX = 300 + popupX;
				closePrompt.setBounds(new Rect2(closePromptX, 182, closeImage.getWidth(), closeImage.getHeight()));
				root.addChild(closePrompt);
			} else {
				ImageFrame closeButton = new ImageFrame(Images.okButton, Images.okButtonPressed);
				closeButton.setListener(new StageRetryListener(this));
				int closeButtonX = (480 - Images.okButton.getWidth()) / 2;
				int closeButtonY = 497;
				closeButton.setBounds(new Rect2(closeButtonX, closeButtonY, Images.okButton.getWidth(), Images.okButton.getHeight()));
				root.addChild(closeButton);
			}

			if (stageLevelId > 0) {
				sequence.setListener(new CloseAllPopupsListener(this));
				root.addChild(sequence);

				// Every non-zero state counts as collected, so states [1, 0, 2] give 2 of 3.
				int collectedCount = 0;
				for (int i = 0; i < dropState.length; i++) {
					collectedCount = dropState[i] > 0 ? collectedCount + 1
							: collectedCount;
				}

				StageManager stageManager = GameState.LocalPlayer.stages;
				int totalCount = dropState.length;
				// A fresh Integer[4] replaces the entry, keeping the other mode's pair from the
				// old one. Levels that have no entry yet are not added here.
				Integer[] collectRate = new Integer[4];
				Integer[] existingCollectRate = (Integer[]) stageManager.collectRates
						.get(stageLevelId);
				if (existingCollectRate != null) {
					if (challengeMode == 0) {
						collectRate[0] = collectedCount;
						collectRate[1] = totalCount;
						collectRate[2] = existingCollectRate[2];
						collectRate[3] = existingCollectRate[3];
					} else {
						collectRate[0] = existingCollectRate[0];
						collectRate[1] = existingCollectRate[1];
						collectRate[2] = collectedCount;
						collectRate[3] = totalCount;
					}
					stageManager.collectRates.put(stageLevelId, collectRate);
				}
			}

			// The popup is only built here. cycle shows it on a later frame, once this function is
			// current and no popup is active.
			root.addChild(collectPanel);
			stagePopUi = new PanelScreen("StagePop_UI", root, "");
			stagePopUi.setName(Widget.NAME_MODAL);
			stagePopUi.setModal(true);
		}
	}

	/**
	 * Drops the three arrow sprites and stops their actions in the ActionManager. The action
	 * objects are kept, and drawStage creates new sprites and reruns those actions the next time a
	 * target level is drawn.
	 */
	private void releaseCollectImages() {
		leftArrowSprite = null;
		rightArrowSprite = null;
		upArrowSprite = null;

		ActionManager actionManager = ActionManager.getInstance();
		actionManager.removeAction(leftMove);
		actionManager.removeAction(rightMove);
		actionManager.removeAction(upMove);
	}

	/**
	 * Starts the flag pulse at frame 0 and marks a fight as pending. cycle advances sweepTimer and
	 * ends the pulse when the scale tables run out.
	 */
	private void startSweep() {
		sweepTimer = 0;
		fightPending = true;
	}

	/**
	 * 设置云朵初始位置
	 * 
	 * @param index
	 */
	final void initCloud(int index) {
		// Puts cloud index back at its start pair, hidden, then runs one pass: a delay of
		// random(3, 8), show, a 960-pixel move over random(10, 15), hide, and a callback carrying
		// index. Cloud 1 starts at (-480, 200) with direction 0, so it ends at (480, 200).
		cloudSprites[index].setPosition(cloudPositions[index * 2],
				cloudPositions[index * 2 + 1]);
		cloudSprites[index].setVisible(false);

		int offsetX = cloudDirections[index] == 0 ? 960 : -960;
		// The two branches differ only in the direction and the callback class.
		cloudActions[index] = cloudDirections[index] == 0 ? new Sequence(
				new Delay(AudioManager.random(3, 8)), new ShowAction(), new MoveBy(
						AudioManager.random(10, 15), new PointF(offsetX, 0)),
				new HideAction(), new CallbackAction(new ResultCallback(this, index)))
				: new Sequence(new Delay(AudioManager.random(3, 8)), new ShowAction(),
						new MoveBy(AudioManager.random(10, 15), new PointF(offsetX,
								0)), new HideAction(), new CallbackAction(
								new StageResultCallback(this, index)));

		cloudSprites[index].runAction(cloudActions[index]);
	}

	/**
	 * Compares the player's fight power with the level's entry in requiredPower, using 0 when the
	 * level has none. Below that value, the pending flag is cleared and a warning dialog with
	 * confirm and cancel listeners is shown instead of a request. Otherwise the request goes out
	 * for pendingFightId.
	 */
	final void checkFightPower(int stageLevelId) {
		int localFightPower = GameState.getFightPower();
		StageManager stageManager = GameState.LocalPlayer.stages;
		int requiredFightPower = stageManager.requiredPower.containsKey(Integer.valueOf(stageLevelId)) ? ((Integer) stageManager.requiredPower.get(Integer.valueOf(stageLevelId))).intValue() : 0;

		if (localFightPower < requiredFightPower) {
			fightPending = false;
			BattleFailDialog dialog = new BattleFailDialog();
			dialog.message.setText(AudioManager.getString(R.string.lowfightpower_warning, new String[0]));
			dialog.confirmButton.setListener(new ConfirmClickListener(this));
			dialog.cancelButton.setListener(new CloseClickListener(this));
			SceneHelper.getScene().show(dialog);
		} else {
			sendFightRequest(pendingFightId);
		}
	}

	private boolean isSweeping() {
		return sweepTimer >= 0;
	}

	void clearStagePopup() {
		stagePopUi = null;
	}

	void clearPrizeAvatar() {
		prizeAvatar = null;
	}

	/**
	 * Answers only while this function is current, returning the first widget with a matching name
	 * or null.
	 */
	public final Widget findUiButton(String name) {
		if (GameFunction.getCurrentFunction() == this) {
			for (Object item : uiButtons) {
				Widget widget = (Widget) item;
				if (widget.getName().equals(name)) {
					return widget;
				}
			}
		}

		return null;
	}

	/**
	 * 刷新当前章节及相邻章节
	 */
	public final void refreshStages() {
		currentStage = (Chapter) stageList.chapters.get(chapterIndex);
		if (currentStage == null) {
			GameFunction.switchToFunction(1);
		}

		// The first chapter has no previous one and the last has no next one; with a single
		// chapter both flags end false.
		if (chapterIndex == 0) {
			prevStage = null;
			if (stageList.chapters.size() > 1) {
				nextStage = (Chapter) stageList.chapters.get(chapterIndex + 1);
				hasNextStage = true;
			} else {
				hasNextStage = false;
			}
			hasPrevStage = false;
		} else if (chapterIndex == stageList.chapters.size() - 1) {
			prevStage = (Chapter) stageList.chapters.get(chapterIndex - 1);
			nextStage = null;
			hasNextStage = false;
			hasPrevStage = true;
		} else {
			prevStage = (Chapter) stageList.chapters.get(chapterIndex - 1);
			nextStage = (Chapter) stageList.chapters.get(chapterIndex + 1);
			hasNextStage = true;
			hasPrevStage = true;
		}

		// Any scroll still running stops, and the speed returns to 40 for the next one.
		scrolling = false;
		scrollSpeed = 40;
		// The fixed order makes index i + 1 the i-th level, which onClick and onFightResult rely
		// on when they fire a level's widget.
		uiButtons.clear();
		uiButtons.add(new UiWidget("StageFunction_exit", homeArea));

		for (int i = 0; i < currentStage.levels.size(); i++) {
			StageLevel stageInfo = (StageLevel) currentStage.levels.get(i);

			// flagImage depends only on passed here; locked levels still get one and so still get
			// a widget.
			stageInfo.flagImage = stageInfo.passed ? passedFlag : unpassedFlag;

			if (stageInfo.flagImage != null) {
				uiButtons.add(new UiWidget("StageFunction_" + (i + 1), stageInfo.getBounds()));
			}
		}

		eliteStageWidget = new UiWidget("eliteStagePortal", portalArea);
		uiButtons.add(eliteStageWidget);
		leftWidget = new UiWidget("StageFunction_left", leftArrowArea);
		uiButtons.add(leftWidget);
	}

	/** New progress from the server (49/41, 49/93): the map, once init has built it, shows it. */
	public final void refresh() {
		if (stageList != null) {
			refreshStages();
		}
	}

	public final void setPendingFunctionId(int id) {
		pendingFunctionId = id;
	}

	/** Stamina of the stage map (49/37 module 1): total, used, start time, maximum, resume time. */
	public final void setStamina(int[] values) {
		stamina = values;
	}

	/** The stamina recovery interval (49/37). */
	public final void setEntryLock(int interval) {
		staminaInterval = interval;
	}

	/**
	 * First completes any guide step waiting on a level widget. Then, only if the reply's leading
	 * int equals clickedStage's key, it reads the drop states and stores them as the last stage on
	 * the matching stage manager. It resets the level's slots, configures the instance function
	 * and switches to function 13. A mismatching key leaves the rest of the packet unread.
	 */
	public final void onFightResult(Packet data) {
		if (pendingButtonIndex >= 0) {
			((UiWidget) uiButtons.get(pendingButtonIndex)).fireEvent(3, new Placement(0, 0, null));
			pendingButtonIndex = -1;
		}

		if (clickedStage != null) {
			int fightResultStageLevelId = data.readInt();
			int clickedStageLevelId = (currentStage.id & 0xffff) << 16 | (clickedStage.id & 0xff) << 8 | 1;
			if (fightResultStageLevelId == clickedStageLevelId) {
				int[] dropStates = data.readIntArray();
				if (functionType == 1) {
					GameState.LocalPlayer.eliteStages.lastStageId = clickedStageLevelId;
					GameState.LocalPlayer.eliteStages.lastDrops = dropStates;
				} else {
					GameState.LocalPlayer.stages.lastStageId = clickedStageLevelId;
					GameState.LocalPlayer.stages.lastDrops = dropStates;
				}

				// Each slot is reset to not cleared, not passed, with choice -1, before the
				// instance function prepares the level.
				for (StageSlot slot : (Vector<StageSlot>) clickedStage.slots) {
					slot.cleared = false;
					slot.passed = false;
					slot.choice = -1;
				}

				// The mode, stage key and level index are set before prepare, and prepare runs
				// before the switch.
				GameFunction.getInstanceFunction().setMode(functionType);
				GameFunction.getInstanceFunction().selectStage(clickedStageLevelId);
				GameFunction.getInstanceFunction().setLevelIndex(0);
				GameFunction.getInstanceFunction().prepare();
				GameFunction.switchToFunction(13);
				return;
			}
		}
	}

	public final void setPendingFunctionIdArray(int[] newFunctionIds) {
		pendingNewFunctions = newFunctionIds;
	}

	public final void setCompNames(String[] names) {
		compNames = names;
	}

	@Override
	public final boolean allowNotify() {
		return !hasNotify();
	}

	/**
	 * Closes the top popup and sets resetCount to 0. On the elite map, the open popup's enter
	 * button is re-enabled and its reset button disabled, matching what showCollectPopup builds
	 * for resetCount 0; both named buttons must exist in stagePopUi.
	 */
	public final void clearHighlight() {
		SceneHelper.getScene().closeTop();
		resetCount = 0;
		if (stagePopUi != null && functionType == 1) {
			Widget enterButton = stagePopUi.findByName("StagePop_AdvBtn");
			if (enterButton.hasFlag(Widget.FLAG_DISABLED)) {
				enterButton.removeFlag(Widget.FLAG_DISABLED);
			}
			enterButton.setEnabled(true);
			Widget resetButton = stagePopUi.findByName("StagePop_ResetBtn");
			if (!resetButton.hasFlag(Widget.FLAG_DISABLED)) {
				resetButton.addFlag(Widget.FLAG_DISABLED);
			}
			resetButton.setEnabled(false);
		}
	}

	/**
	 * The key is stored even before init. Once stageList exists, the map also jumps to the key's
	 * chapter: key 197889 (0x00030501) has chapter id 3, which indexOf turns into a list position.
	 */
	public final void setStageIdAndRefresh(int id) {
		pendingStageId = id;
		if (stageList != null) {
			chapterIndex = id >> 16 & 0xffff;
			chapterIndex = stageList.indexOf(chapterIndex);
			refreshStages();
		}
	}

	/**
	 * Fields are read in the order the sender writes them: target key, display type, description,
	 * major and minor numbers, enemy names, then a count of avatar byte blocks, each loaded
	 * through a DataInputStream. The level is then found in the elite list by the key's chapter
	 * and level and shown in the elite popup.
	 */
	public final void onStageInfoPacket(Packet data) {
		int targetId = data.readInt();
		int displayType = data.readInt();
		this.stageDescription = data.readString();
		this.stageMajor = data.readShort();
		this.stageMinor = data.readShort();
		String[] enemyNames = data.readStringArray();
		short avatarCount = data.readShort();
		List avatars = new ArrayList<>();

		for (int i = 0; i < avatarCount; i++) {
			byte[] avatarData = data.readBytes();
			Avatar avatar = new Avatar();
			avatar.load(new DataInputStream(new ByteArrayInputStream(avatarData)));
			avatars.add(avatar);
		}

		this.enemyNames = new Vector<>();
		for (String name : enemyNames) {
			this.enemyNames.add(name);
		}

		int levelId = StageManager.getLevel(targetId);
		StageLevel level = GameState.LocalPlayer.eliteStages
				.findStage(targetId >> 16 & 0xffff).findLevel(levelId);
		showEliteStagePopup(level, displayType, targetId, avatars);
	}

	public final void setPendingNewComps(int[] newComps) {
		pendingNewComps = newComps;
	}

	public final void markPrepared() {
		this.prepared = true;
	}

	/**
	 * Sends command 49/54 with the key, functionType, challengeFlag and current fight power, in
	 * that order, behind the waiting indicator. challengeFlag goes back to 0 only after a
	 * successful send; an IOException hides the indicator and clears fightPending.
	 */
	public final void sendFightRequest(int targetId) {
		fightPending = true;
		GameState.showWaiting();
		try {
			Packet packet = new Packet((byte) 49, (byte) 54);
			packet.writeInt(targetId);
			packet.writeInt(functionType);
			packet.writeInt(challengeFlag);
			packet.writeInt(GameState.getFightPower());
			AudioManager.send(packet);
			challengeFlag = 0;
		} catch (IOException e) {
			e.printStackTrace();
			GameState.hideWaiting();
			fightPending = false;
		}
	}

	/**
	 * Parses the pre-fight info in field order; the first short after the description is read and
	 * ignored. It stores battleTimes 1 and the recommend count in ConfigStore, then builds the
	 * preview popup with stageLevelId -1 and the current challengeFlag. Any exception is printed
	 * and no popup is built.
	 */
	public final void onBattleStartPacket(Packet data) {
		try {
			enemyNames = new Vector<>();

			boolean extra = data.readBoolean();
			short major = data.readShort();
			short minor = data.readShort();
			String description = data.readString();
			data.readShort();
			short stageRecommendTimes = data.readShort();
			boolean hasRecommend = data.readBoolean();
			byte dropStates = data.readByte();
			short count = data.readShort();
			int[] dropStatesArray = new int[count];
			Avatar[] avatars = new Avatar[count];
			boolean canDropCollect = true;
			Avatar dropAvatar = null;
			for (int i = 0; i < count; i++) {
				// Drop states arrive as a bitmask, bit i for item i. 0b101 with three items gives
				// [1, 0, 1].
				dropStatesArray[i] = (dropStates >> i) & 0x0001;

				byte[] avatarData = data.readBytes();
				Avatar avatar = new Avatar();
				avatar.load(new DataInputStream(new ByteArrayInputStream(avatarData)));
				avatars[i] = avatar;
			}

			// fightResult is 1 only when every item is collected, which shows the open chest.
			for (int i = 0; i < count; i++) {
				if (dropStatesArray[i] == 0) {
					canDropCollect = false;
					break;
				}
			}

			byte[] dropAvatarData = data.readBytes();
			// An empty byte block means there is no chest prize.
			if (dropAvatarData.length > 0) {
				dropAvatar = new Avatar();
				dropAvatar
						.load(new DataInputStream(new ByteArrayInputStream(
								dropAvatarData)));
			}

			resetCount = data.readInt();

			this.extraFlag = extra;
			this.stageMajor = major;
			this.stageMinor = minor;
			this.stageDescription = description;
			battleTimes = 1;
			recommendFlag = hasRecommend;
			ConfigStore.putInt("BattleTimes", battleTimes);
			ConfigStore.putInt("RecommendTimes", stageRecommendTimes);
			showCollectPopup(avatars, dropStatesArray, dropAvatar,
					canDropCollect ? 1 : 0, -1, challengeFlag);
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void setCompIds(int[] compIds) {
		this.compIds = compIds;
	}

	/**
	 * Runs every frame, even when another function is current. Scrolling, the target key, the
	 * dialog cost, the pulse, the pending flag and the chest flash always advance. Popups are
	 * shown only when this function is current and no popup is active.
	 */
	@Override
	public final void cycle() {
		if (scrolling) {
			if (scrollOffset > 0) {
				scrollOffset += scrollSpeed;
			} else if (scrollOffset < 0) {
				scrollOffset -= scrollSpeed;
			}

			// Past 430 pixels the speed halves each frame, never below 2, and past 480 the chapter
			// changes. Starting at 11 with speed 40, the offset runs 51, 91 … 451 (speed 20), 471
			// (speed 10), 481; chapterIndex then goes up by one and refreshStages resets the
			// offset and speed.
			if (Math.abs(scrollOffset) > 430) {
				scrollSpeed = scrollSpeed >> 1;
				if (scrollSpeed <= 1) {
					scrollSpeed = 2;
				}
			}
			if (scrollOffset > 480 || scrollOffset < -480) {
				if (scrollOffset > 0) {
					chapterIndex++;
				} else {
					chapterIndex--;
				}
				scrollOffset = 0;
				refreshStages();
			}
		}

		// The stuff guide key wins over pendingStageId, and each counts only when positive.
		targetId = stuffGuideId > 0 ? stuffGuideId : pendingStageId > 0 ? pendingStageId : -1;

		// While a dialog in mode 1 is open, its cost label follows the entered count at 5 per run,
		// so 4 runs show 20.
		if (dialog != null && dialogMode == 1) {
			int sweepCount = Integer.parseInt(((Picture) dialog.findByName("battleCount")).getText());
			int moneyCount = sweepCount * 5;
			TextLabel moneyLabel = (TextLabel) dialog.findByName("needConsum");
			setLabel(moneyLabel, AudioManager.getString(R.string.StageFunction_totalconsum, new String[] { String.valueOf(moneyCount) }), 16776960, AudioManager.fontLarge);
		}

		// The pulse ends once sweepTimer reaches the table's last index, so indexes 0 to length -
		// 2 are drawn. A pending choice then gets its two icons beside the level on the normal
		// map; on the elite map, 49/38 goes out at once with the level key and challengeFlag.
		if (sweepTimer >= 0) {
			sweepTimer++;
			if (sweepTimer + 1 >= Images.scaleX.length) {
				sweepTimer = -1;
				focusIndex = -1;
				if (modeChoiceStage != null) {
					if (functionType == 0) {
						normalChoice = new Rect2(modeChoiceStage.x - 8 - modeNormalImage.getWidth(), modeChoiceStage.y - 5, modeNormalImage.getWidth(), modeNormalImage.getHeight());
						challengeChoice = new Rect2(modeChoiceStage.x + 8, modeChoiceStage.y - 5, modeNormalImage.getWidth(), modeNormalImage.getHeight());
					} else {
						GameState.showWaiting();
						try {
							Packet packet = new Packet((byte) 49, (byte) 38);

							packet.writeInt((currentStage.id & 0xffff) << 16 | (this.modeChoiceStage.id & 0xff) << 8 | 1);
							packet.writeInt(this.challengeFlag);
							AudioManager.send(packet);
						} catch (Exception exception) {
							exception.printStackTrace();
						}
						modeChoiceStage = null;
					}
				}
			}
		}

		// 战斗后等待
		if (fightPending && !isSweeping()
				&& SceneHelper.getScene().getActivePopup() == null && modeChoiceStage == null) {
			fightPending = false;
		}

		// 掉落宝箱效果
		if (dropAnimIndex >= 0) {
			// When the last row has been used, the chest image switches to open, and a finished
			// sequence starts letting touches through. A reward popup for prizeAvatar is then
			// shown with a sound; prizeAvatar must have been set by showCollectPopup.
			dropAnimIndex++;
			if (dropAnimIndex >= dropColors.length) {
				dropAnimIndex = -1;

				if (stagePopUi != null) {
					ImageView foreground = (ImageView) stagePopUi
							.findByName("prizeitem");
					if (foreground != null) {
						foreground.setImage(openBox);
					}
					SequenceWidget sequence = (SequenceWidget) stagePopUi
							.findByName("PopUI_SequenceShow");
					if (sequence != null && sequence.isFinished()) {
						sequence.addFlag(Widget.FLAG_PASS_TOUCH);
					}

					{
						PopUpWindow bg = new PopUpWindow("collectPopUI", 1);
						ArrayList list = new ArrayList<>();
						RewardItem reward = new RewardItem();
						reward.icon = prizeAvatar.getTemplate().icon;
						reward.text = prizeAvatar.name;
						reward.type = 1;
						list.add(reward);
						bg.setContentType(2);
						bg.setResultType(9);
						bg.setItems(list);
						bg.layout();
						bg.findByName("button").setListener(
								new DialogCloseListener(this, bg));
						SceneHelper.getScene().show(bg);
						PlatformService.getInstance().playSound(R.raw.get3, 0);
					}
				}
			}
		}

		// From here on, at most one popup is shown per frame, and nothing happens while any popup
		// is open. Queued items therefore appear one after another in this order: stage popup,
		// clearance rewards, new functions, new comps, then the opening hand-off.
		if (GameFunction.getCurrentFunction() != this) {
			return;
		}
		if (SceneHelper.getScene().getActivePopup() != null) {
			return;
		}

		// The animation sequence is started each time the popup is shown.
		if (stagePopUi != null) {
			if (stagePopUi.findByName("PopUI_SequenceShow") != null) {
				((SequenceWidget) stagePopUi.findByName("PopUI_SequenceShow"))
						.start();
			}

			SceneHelper.getScene().show(stagePopUi);
		} else if (clearanceRewards != null) {
			PopUpWindow bg = new PopUpWindow("stageClearanceReward", 1);
			bg.hideTitle();
			bg.setContentType(2);
			bg.setResultType(2);
			bg.findByName("button").setListener(new DialogDismissListener(this, bg));
			ArrayList list = new ArrayList<>();

			// Each positive amount becomes one item; indexes 3, 2, 1 and 0 map to item types 1, 3,
			// 0 and 2, in that order.
			if (clearanceRewards[3] > 0) {
				RewardItem item = RewardItem.create(1,
						clearanceRewards[3]);
				list.add(item);
			}

			if (clearanceRewards[2] > 0) {
				RewardItem item = RewardItem.create(3,
						clearanceRewards[2]);
				list.add(item);
			}

			if (clearanceRewards[1] > 0) {
				RewardItem item = RewardItem.create(0,
						clearanceRewards[1]);
				list.add(item);
			}

			if (clearanceRewards[0] > 0) {
				RewardItem item = RewardItem.create(2,
						clearanceRewards[0]);
				list.add(item);
			}
			bg.setItems(list);
			bg.layoutRewards();

			PointF center = bg.getFrame().getCenter();
			// The win sprite is placed from the popup frame's centre, shifted by half the screen
			// plus 50 pixels down.
			SpritePanel battleWin = new SpritePanel("battlewin", (int) center.x
					+ 480 / 2, (int) center.y + 800 / 2 + 50);
			battleWin.setBounds(new Rect2(0, 0, 480, (int) center.y + 800 / 2 + 50));

			bg.getContent().addChild(battleWin);
			SceneHelper.getScene().show(bg);
			PlatformService.getInstance().playSound(R.raw.get2, 0);
			clearanceRewards = null;
		} else if (pendingNewFunctions != null) {
			// Handles the first entry that is not -1 and marks it -1, even when no FunctionItem
			// exists for it. The array is nulled on the frame that finds nothing left.
			boolean finished = true;
			for (int i = 0; i < pendingNewFunctions.length; i++) {
				if (pendingNewFunctions[i] == -1) {
					continue;
				}
				FunctionItem function = GameFunction
						.getGameFunction(pendingNewFunctions[i]);
				if (function != null) {
					PopUpWindow bg = new PopUpWindow("newFunction", 1);
					bg.hideTitle();
					bg.setContentType(0);
					bg.setResultType(3);
					ArrayList list = new ArrayList<>();

					RewardItem reward = new RewardItem();
					reward.icon = GameImage.fromName(LoongActivity.instance,
							function.getIconName());
					reward.text = AudioManager.getString(R.string.function_unlock, new String[0]);
					reward.type = 0;
					list.add(reward);

					bg.findByName("button").setListener(
							new DialogCloseListener(this, bg));
					bg.setItems(list);
					bg.layout();
					SceneHelper.getScene().show(bg);
					PlatformService.getInstance().playSound(R.raw.get3, 0);
				}
				pendingNewFunctions[i] = -1;
				finished = false;
				break;
			}
			if (finished) {
				pendingNewFunctions = null;
			}
		} else if (pendingNewComps != null) {
			boolean finished = true;
			// Reads compIds and compNames at the same index as pendingNewComps, so the three
			// arrays must line up.
			for (int i = 0; i < pendingNewComps.length; i++) {
				if (pendingNewComps[i] == -1) {
					continue;
				}
				pendingNewComps[i] = -1;
				PopUpWindow bg = new PopUpWindow("newFunction", 0);
				bg.hideTitle();
				bg.setContentType(0);
				bg.setResultType(4);
				Panel root = bg.getContent();

				ImageView bgin = new ImageView(GameImage.fromName(LoongActivity.instance, "newcomp_bg"));
				bgin.setBounds(new Rect2(104, 272, 285, 373));
				root.addChild(bgin);

				// A portrait that cannot be read is printed, and the popup is shown without it.
				try {
					byte[] bb = Images.resourcePack
							.read("half_" + compIds[i]);
					GameImage image = GameImage.fromStream(new ByteArrayInputStream(bb));
					ImageView iv = new ImageView(image);
					iv.addFlag(Widget.FLAG_ALIGN_BOTTOM);
					iv.addFlag(Widget.FLAG_ALIGN_CENTER);
					iv.setBounds(new Rect2(170, 260, 161, 218));
					root.addChild(iv);

				} catch (IOException e) {
					e.printStackTrace();
				}
				String s = AudioManager.getString(R.string.StageFunction_CompName, new String[0]);

				Button2 btn = new Button2(compNames[i] + s);
				btn.setBounds(new Rect2(140, 490, 215, 70));
				btn.setName("lblDesc");
				root.addChild(btn);
				bg.findByName("button").setVisible(false);

				// The popup's own button is hidden and replaced by btn1, whose listener receives
				// both the popup and the button.
				Button btn1 = new Button("btn1", "");
				btn1.setBounds(new Rect2(175, 566, 144, 56));
				btn1.setImage(Images.okButton);
				btn1.setListener(new CompConfirmListener(this, bg, btn1));
				root.addChild(btn1);
				SceneHelper.getScene().show(bg);
				PlatformService.getInstance().playSound(R.raw.get3, 0);
				finished = false;
				break;
			}

			if (finished) {
				pendingNewComps = null;
			}
		} else if (pendingStageId == -1 && prepared
				&& SceneHelper.getScene().getActivePopup() == null) {
			AudioManager.sendCommand((byte) 49, (byte) 94);
			GameFunction.getOpeningFunction().reset();
			GameFunction.getOpeningFunction().start();
			GameFunction.switchToFunction(15);
			prepared = false;
		}
	}

	public final void setAs(int as) {
		this.asValue = as;
	}

	/**
	 * Reads the target key, challenge mode, items and optional chest prize, then two drop
	 * bitmasks, and merges them per item: equal bits keep their value and differing bits become 2.
	 * With three items, 0b011 and 0b111 give [1, 1, 2]. allDropped 0 against allDropped2 1 differ,
	 * so fightResult is 2 and the chest waits for a tap.
	 */
	public final void onSweepPacket(Packet data) {
		int targetId = data.readInt();
		int challengeMode = data.readInt();
		short avatarCount = data.readShort();
		Avatar[] avatars = new Avatar[avatarCount];
		for (int i = 0; i < avatarCount; i++) {
			byte[] avatarData = data.readBytes();
			Avatar avatar = new Avatar();
			avatar.load(new DataInputStream(new ByteArrayInputStream(avatarData)));
			avatars[i] = avatar;
		}
		Avatar dropAvatar = null;
		byte[] dropAvatarData = data.readBytes();

		if (dropAvatarData.length > 0) {
			dropAvatar = new Avatar();
			dropAvatar
					.load(new DataInputStream(new ByteArrayInputStream(
							dropAvatarData)));
		}

		byte dropStates = data.readByte();
		byte dropStates2 = data.readByte();
		int[] dropStatesArray = new int[avatarCount];
		int[] dropStatesArray2 = new int[avatarCount];
		int[] combinedDropStates = new int[avatarCount];
		int allDropped2 = 1;
		int allDropped = 1;
		for (int i = 0; i < avatarCount; i++) {
			dropStatesArray[i] = (dropStates >> i) & 0x0001;
			dropStatesArray2[i] = (dropStates2 >> i) & 0x0001;

			if (dropStatesArray[i] == 0) {
				allDropped = 0;
			}
			if (dropStatesArray2[i] == 0) {
				allDropped2 = 0;
			}
			if (dropStatesArray[i] == dropStatesArray2[i]) {
				combinedDropStates[i] = dropStatesArray[i];
			} else {
				combinedDropStates[i] = 2;
			}
		}

		showCollectPopup(avatars, combinedDropStates, dropAvatar,
				allDropped == allDropped2 ? allDropped : 2, targetId, challengeMode);
	}

	public final void setClearanceRewards(int[] rewards) {
		this.clearanceRewards = rewards;
	}

	/**
	 * True while anything is waiting for cycle to show, or while the opening hand-off is pending;
	 * onClick ignores taps during that time.
	 */
	@Override
	public final boolean hasNotify() {
		return pendingNewFunctions != null || pendingNewComps != null
				|| clearanceRewards != null || stagePopUi != null || prepared;
	}

	@Override
	public final void init() {
		// Order matters: all images and hit areas are built before refreshStages at the end, which
		// wraps homeArea, portalArea and leftArrowArea in UiWidgets.
		showBottomNav();
		PlatformService.getInstance().prepareMusic("stage1");
		PlatformService.getInstance().playMusic("stage1", true);

		GameView.resetState();

		if (functionType == 0) {
			stageList = GameState.LocalPlayer.stages;
		} else {
			stageList = GameState.LocalPlayer.eliteStages;
		}

		// The stuff guide key is read for both lists but becomes the opening target only on the
		// normal map.
		stuffGuideId = ConfigStore.getInt("STAGE_STUFF_GUIDE");
		if (stuffGuideId > 0 && functionType == 0) {
			pendingStageId = stuffGuideId;
		}
		// Start chapter: the pending key's chapter, else the last fought level's chapter, else the
		// list default. Keys carry chapter ids, so indexOf maps them to a list position.
		if (functionType == 0) {
			int id = GameState.LocalPlayer.stages.lastStageId;
			if (pendingStageId != -1) {
				chapterIndex = pendingStageId >> 16 & 0xffff;
				chapterIndex = stageList.indexOf(chapterIndex);
			} else if (id > 0) {
				chapterIndex = id >> 16 & 0xffff;
				chapterIndex = stageList.indexOf(chapterIndex);
			} else {
				chapterIndex = stageList.getDefaultIndex();
			}
		} else {
			int id = stageList.lastStageId;
			if (pendingStageId != -1) {
				chapterIndex = pendingStageId >> 16 & 0xffff;
				chapterIndex = stageList.indexOf(chapterIndex);
			} else if (id > 0) {
				chapterIndex = id >> 16 & 0xffff;
				chapterIndex = stageList.indexOf(chapterIndex);
			} else {
				chapterIndex = stageList.getDefaultIndex();
			}
		}

		try {
			clearedImage = GameImage.fromResource(LoongActivity.instance, R.drawable.tongguan);
			homeButton = GameImage.fromResource(LoongActivity.instance, R.drawable.btn_home);
			homeButtonPressed = GameImage.fromResource(LoongActivity.instance, R.drawable.btn_home_pressed);

			stageImages = new HashMap<>();
			for (Chapter stage : (List<Chapter>) stageList.chapters) {
				try {
					// Banner resources are found by the field name stage_<id> on EscortIconIds.
					// Chapters without such a field use stage_1.
					Field field = EscortIconIds.class.getField("stage_"
							+ stage.id);
					stageImages.put(stage.id, GameImage.fromResource(LoongActivity.instance, field
							.getInt(null)));
				} catch (NoSuchFieldException e) {
					Field field = EscortIconIds.class.getField("stage_1");
					stageImages.put(stage.id, GameImage.fromResource(LoongActivity.instance, field
							.getInt(null)));
				}
			}

			advButton = GameImage.fromResource(LoongActivity.instance, R.drawable.btn_adv);
			advButtonPressed = GameImage.fromResource(LoongActivity.instance, R.drawable.btn_adv_1);
			sweepButton = GameImage.fromResource(LoongActivity.instance, R.drawable.btn_sweep);
			sweepButtonPressed = GameImage.fromResource(LoongActivity.instance, R.drawable.btn_sweep_p);
			resetButton = GameImage.fromResource(LoongActivity.instance, R.drawable.btn_reset);
			resetButtonPressed = GameImage.fromResource(LoongActivity.instance, R.drawable.btn_reset_p);
			arrowButton = GameImage.fromResource(LoongActivity.instance, R.drawable.btn_arrow);
			arrowButtonPressed = GameImage.fromResource(LoongActivity.instance, R.drawable.btn_arrow_1);
			autoBattleButton = GameImage.fromResource(LoongActivity.instance, R.drawable.btn_autobattle);
			autoBattleButtonPressed = GameImage.fromResource(LoongActivity.instance, R.drawable.btn_autobattle_1);
			closeImage = GameImage.fromResource(LoongActivity.instance, R.drawable.cha);
			closeImagePressed = GameImage.fromResource(LoongActivity.instance, R.drawable.cha_anxia);
			chainIcon = GameImage.fromResource(LoongActivity.instance, R.drawable.icon_chain);
			openBox = GameImage.fromResource(LoongActivity.instance, R.drawable.openbox);
			closedBox = GameImage.fromResource(LoongActivity.instance, R.drawable.closebox);
			colorBar = GameImage.fromResource(LoongActivity.instance, R.drawable.color_bar);
			modeCircleImage = GameImage.fromResource(LoongActivity.instance, R.drawable.stagemode_c);
			modeNormalImage = GameImage.fromResource(LoongActivity.instance, R.drawable.stagemode_n);

			// Five chest frames, indexed by the first column of dropColors in drawDropColors.
			showBoxImages = new GameImage[5];
			for (int ii = 0; ii < 5; ii++) {
				showBoxImages[ii] = GameImage.fromName(LoongActivity.instance, "showbox" + ii);
			}

			{
				GameImage backgroundImage = GameImage.fromResource(LoongActivity.instance, R.drawable.bg_char1);
				GameImage decorationImage = GameImage.fromResource(LoongActivity.instance, R.drawable.popup_decoration);
				int backgroundWidth = backgroundImage.getWidth();
				Bitmap bitmap = Bitmap.createBitmap(backgroundWidth, backgroundImage.getHeight(), GameView.bitmapConfig);
				Graphics graphics = new Graphics(bitmap);
				graphics.drawImage(backgroundImage, 0, 0);
				graphics.drawImage(decorationImage, backgroundWidth / 2, 80, 1);
				popupBackground = GameImage.fromBitmap(bitmap);
				challengeImage = GameImage.fromResource(LoongActivity.instance, R.drawable.challenge);
				Images.release(backgroundImage);
				Images.release(decorationImage);
			}

			starBlack = GameImage.fromResource(LoongActivity.instance, R.drawable.stagestar_black);
			starYellow = GameImage.fromResource(LoongActivity.instance, R.drawable.stagestar_yellow);
			starGrey = GameImage.fromResource(LoongActivity.instance, R.drawable.star_grey);
			starGold = GameImage.fromResource(LoongActivity.instance, R.drawable.star_yellow);

			rightArrowFrame = Images.rightArrow;
			leftArrowFrame = Images.leftArrow;
			leftArrowDisabled = Images.leftArrowDisabled;
			stageArrowUp = Images.rightArrowDisabled;

			passedFlag = GameImage.fromResource(LoongActivity.instance, R.drawable.passedflag);
			unpassedFlag = GameImage.fromResource(LoongActivity.instance, R.drawable.unpassedflag);
			lockedFlag = GameImage.fromResource(LoongActivity.instance, R.drawable.lockedflag);

			leftArrowNormal = GameImage.fromResource(LoongActivity.instance, R.drawable.left_arrow);
			// The left sprite uses left_arrow transformed with 2, the up sprite uses that result
			// transformed with 5, and the right sprite uses the untransformed image.
			leftArrowImage = GameImage.transform(leftArrowNormal, 2);
			upArrowImage = GameImage.transform(leftArrowImage, 5);

			// Shift binds more weakly than minus, so y is (800 - height) >> 1, centring the arrow
			// vertically; an 80-pixel arrow gets y 360. The right area mirrors the left one, 15
			// pixels in from the right edge.
			leftArrowArea = new Rect2(15, 800 - leftArrowFrame.getHeight() >> 1, leftArrowFrame.getWidth(), leftArrowFrame.getHeight());

			rightArrowArea = new Rect2(480 - leftArrowFrame.getWidth() - 15, 800
					- leftArrowFrame.getHeight() >> 1, leftArrowFrame.getWidth(),
					leftArrowFrame.getHeight());

			cloudImages = new GameImage[4];

			for (int i = 0; i < 4; i++) {
				GameImage image = GameImage.fromName(LoongActivity.instance, "clouds_" + i);
				// Clouds with scale 1.0 keep the loaded image; the others get a scaled copy.
				if (cloudScales[i] == 1.0) {
					cloudImages[i] = image;
				} else {
					cloudImages[i] = GameImage.scale(image, cloudScales[i]);
				}
			}

			portalImages = new GameImage[5];
			for (int i = 0; i < 5; i++) {
				portalImages[i] = GameImage.fromName(LoongActivity.instance, "portal_" + i);
			}
			backToStage = GameImage.fromResource(LoongActivity.instance, R.drawable.backtostage);
			backToStagePressed = GameImage.fromResource(LoongActivity.instance, R.drawable.backtostage_p);
			backButtonImage = backToStage;
		} catch (Exception e) {
			e.printStackTrace();
		}

		// guideFunction is the first FunctionItem with id 8. If none exists, onClick skips the
		// portal branch.
		for (FunctionItem functionItem : (List<FunctionItem>) GameFunction.getGameFunctionItems()) {
			if (functionItem.id == 8) {
				this.guideFunction = functionItem;
				break;
			}
		}

		backButtonArea = new Rect2(10, 62, backToStage.getWidth(), backToStage.getHeight());
		portalArea = new Rect2(-20, 20, portalImages[0].getWidth(), portalImages[0].getHeight());

		cloudSprites = new Sprite[4];
		cloudActions = new Action[4];
		farCloudGroup = new EffectNode();
		nearCloudGroup = new EffectNode();
		farCloudGroup.setPosition(240.0F, 400.0F);
		nearCloudGroup.setPosition(240.0F, 400.0F);

		// Clouds 0 and 1 join the near group and 2 and 3 the far group; each starts its first
		// drift through initCloud.
		for (int i = 0; i < 4; i++) {
			SpriteFactory factory = SpriteFactory.create(ImageRegistry.register("cloud" + i, cloudImages[i]));
			cloudSprites[i] = Sprite.create(factory);
			if (i < 2) {
				nearCloudGroup.addChild(cloudSprites[i]);
			} else {
				farCloudGroup.addChild(cloudSprites[i]);
			}

			initCloud(i);
		}

		leftArrowFactory = SpriteFactory.create(ImageRegistry.register("left_arrow_id", leftArrowImage));
		rightArrowFactory = SpriteFactory.create(ImageRegistry.register("right_arrow_id", leftArrowNormal));
		upArrowFactory = SpriteFactory.create(ImageRegistry.register("up_arrow_id", upArrowImage));

		leftArrowSprite = null;
		rightArrowSprite = null;
		upArrowSprite = null;

		// Each bob moves +10, +5, -5 and -10 over 0.3 each. The steps sum to zero, so the arrow is
		// back at its start after every 1.2.
		leftMove = new RepeatForever(new Sequence(
				new MoveBy(0.3f, new PointF(10, 0)), new MoveBy(0.3f,
						new PointF(5, 0)), new MoveBy(0.3f, new PointF(-5,
						0)), new MoveBy(0.3f, new PointF(-10, 0))));

		rightMove = new RepeatForever(new Sequence(new MoveBy(0.3f, new PointF(
				-10, 0)), new MoveBy(0.3f, new PointF(-5, 0)), new MoveBy(
				0.3f, new PointF(5, 0)), new MoveBy(0.3f, new PointF(10, 0))));

		upMove = new RepeatForever(new Sequence(new MoveBy(0.3f,
				new PointF(0, 10)), new MoveBy(0.3f, new PointF(0, 5)),
				new MoveBy(0.3f, new PointF(0, -5)), new MoveBy(0.3f,
						new PointF(0, -10))));

		homeArea = new Rect2(480 - homeButton.getWidth() - 5, 62,
				homeButton.getWidth() + 5, homeButton.getHeight() + 15);

		refreshStages();
	}

	@Override
	public final boolean isPrepared() {
		return GameState.LocalPlayer.stageDataReady;
	}

	@Override
	public final void onActionDown(Placement event) {
		// Records the touch so paint can draw the pressed home button. Pressed images are swapped
		// in for the back button on the elite map and for an arrow that can currently be used.
		touchDown = true;
		touchPoint = new Point(event.x, event.y);
		if (functionType == 1 && backButtonArea.contains(event.x, event.y)) {
			backButtonImage = backToStagePressed;
		}

		if (leftArrowArea.contains(event.x, event.y) && hasPrevStage && !scrolling) {
			leftArrowFrame = Images.leftArrowPressed;
		} else if (rightArrowArea.contains(event.x, event.y) && hasNextStage && !scrolling) {
			rightArrowFrame = Images.rightArrowPressed;
		}
	}

	@Override
	public final void onActionUp(Placement event) {
		// A non-zero scrollOffset left by onScroll commits the swipe on release, and cycle then
		// finishes it. Arrow images revert to normal.
		if (scrollOffset != 0) {
			scrolling = true;
		}

		if (touchDown) {
			leftArrowFrame = Images.leftArrow;
			rightArrowFrame = Images.rightArrow;
		}

		touchDown = false;
		touchPoint = null;

		if (functionType == 1 && backButtonArea.contains(event.x, event.y)) {
			backButtonImage = backToStage;
		}
	}

	@Override
	public final void onClick(Placement event) {
		// Taps are ignored while anything is queued or input is locked. The home, portal and back
		// areas are checked first; any other tap is ignored during the pulse or a scroll.
		if (hasNotify() || InputLock.isLocked()) {
			return;
		}

		super.onClick(event);
		int x = event.x;
		int y = event.y;
		if (SceneHelper.getScene().getActivePopup() == null) {
			if (homeArea.contains(event.x, event.y)) {
				PlatformService.getInstance().playSound(R.raw.click4, 0);
				GameFunction.switchToFunction(1);
			} else if (functionType == 0 && portalArea.contains(x, y) && guideFunction != null) {
				eliteStageWidget.fireEvent(3, new Placement(0, 0, null));
				guideFunction.open();
			} else if (functionType == 1 && backButtonArea.contains(x, y)) {
				GameFunction.switchToFunction(6);
			} else {
				if (isSweeping() || scrolling) {
					return;
				}

				if (modeChoiceStage == null) {
					// Only the first level containing the point is handled.
					for (int i = 0; i < currentStage.levels.size(); i++) {
						StageLevel stage = (StageLevel) currentStage.levels.get(i);
						if (stage.getBounds().contains(x, y)) {
							if (stage.unlocked) {
								PlatformService.getInstance().playSound(R.raw.click2, 0);

								this.selectedStage = stage;
								int stageLevelId = (currentStage.id & 0xffff) << 16 | (stage.id & 0xff) << 8 | 1;

								// Level taps count only while the current function is one of the
								// two stage maps.
								if (GameFunction.getCurrentFunction() != GameFunction.getStage()
										&& GameFunction.getCurrentFunction() != GameFunction.getEliteStage()) {
									return;
								}

								// Not enough stamina for a single run shows two prompts and stops.
								if (GameState.LocalPlayer.stamina < selectedStage.staminaCost) {
									MessageBox.showNotEnoughStamina();
									MessageBox.showPayPrompt();
									return;
								}

								// During a guide, the level's widget index is kept so
								// onFightResult can fire it after the reply.
								if (GuideQueue.isGuiding(false)) {
									pendingButtonIndex = i + 1;
								}

								// A passed normal level opens the mode choice after the pulse. An
								// elite level pulses and is then requested from cycle. An unpassed
								// normal level fights at once, unless the inventory is full.
								if (functionType == 0 && stage.passed) {
									this.modeChoiceStage = stage;
									startSweep();

									normalWidget = new UiWidget("stage_normal", new Rect2(modeChoiceStage.x - 8 - modeNormalImage.getWidth(), modeChoiceStage.y - 5, modeNormalImage.getWidth(), modeNormalImage.getHeight()));
									challengeWidget = new UiWidget("stage_challenge", new Rect2(modeChoiceStage.x + 8, modeChoiceStage.y - 5, modeNormalImage.getWidth(), modeNormalImage.getHeight()));

									uiButtons.add(normalWidget);
									uiButtons.add(challengeWidget);

									((UiWidget) this.uiButtons.get(i + 1)).fireEvent(3, new Placement(0, 0, null));

									pendingButtonIndex = -1;
								} else if (functionType == 1) {
									this.modeChoiceStage = stage;

									startSweep();
								} else {
									if (GameState.LocalPlayer.isInventoryFull()) {
										MessageBox.showInventoryFull();
										pendingButtonIndex = -1;
										return;
									}
									// Normal fight: challengeFlag 0, start the pulse, remember the
									// key and level, then check fight power.
									this.challengeFlag = 0;
									startSweep();
									pendingFightId = stageLevelId;
									clickedStage = stage;
									checkFightPower(stageLevelId);
								}
							} else {
								MessageBox unOpendMsg = new MessageBox("click_unopenstage",
										"需通关上一关卡或达到足够的等级才能开启", true, MessageBox.BTN_OK, null);

								unOpendMsg.setUnique();
								SceneHelper.getScene().show(unOpendMsg);
							}
							break;
						}
					}

					// Arrow taps are tested after the level loop. Left starts the offset at -1 and
					// right at 11; cycle grows either value away from zero until the chapter
					// changes.
					if (leftArrowArea.contains(event.x, event.y)) {
						if (hasPrevStage && !scrolling) {
							PlatformService.getInstance().playSound(R.raw.click1, 0);
							scrollOffset = -1;
							scrolling = true;
							leftWidget.fireEvent(3, new Placement(0, 0, null));
						}
					} else if (rightArrowArea.contains(event.x, event.y)) {
						if (hasNextStage && !scrolling) {
							PlatformService.getInstance().playSound(R.raw.click1, 0);
							scrollOffset = 11;
							scrolling = true;
						}
					}
				} else {
					// With a choice open, a tap on either icon sets challengeFlag and sends the
					// request: 49/38 on the elite map, 49/32 on the normal map. Any other tap
					// cancels, and in every case the choice closes.
					if (normalChoice.contains(x, y)) {
						this.challengeFlag = 0;
						this.normalWidget.fireEvent(3, new Placement(0, 0, null));
					} else if (challengeChoice.contains(x, y)) {
						this.challengeFlag = 1;
						this.challengeWidget.fireEvent(3, new Placement(0, 0, null));
					} else {
						fightPending = false;
						challengeFlag = 0;
						modeChoiceStage = null;
					}

					if (modeChoiceStage != null) {
						try {
							int idx = functionType == 1 ? 38 : 32;
							Packet packet = new Packet((byte) 49, (byte) idx);

							packet.writeInt((currentStage.id & 0xffff) << 16 | (this.modeChoiceStage.id & 0xff) << 8 | 1);
							packet.writeInt(this.challengeFlag);
							AudioManager.send(packet);
						} catch (Exception exception) {
							exception.printStackTrace();
						}
					}

					modeChoiceStage = null;
					challengeChoice = null;
					normalChoice = null;
				}
			}
		}
	}

	@Override
	public final void onScroll(Placement event) {
		// Dragging is ignored during a guide, a mode choice or an automatic scroll. moveX is
		// event.x minus event.width. Beyond 75 pixels toward an existing neighbour it becomes the
		// live offset, so 120 with a next chapter sets scrollOffset 120; anything less snaps back
		// to 0.
		if (!GuideQueue.isGuiding(false) && modeChoiceStage == null && !scrolling) {
			int moveX = event.x - event.width;
			if (moveX > 75 && hasNextStage) {
				scrollOffset = moveX;
			} else if (moveX <= -75 && hasPrevStage) {
				scrollOffset = moveX;
			} else {
				scrollOffset = 0;
			}
		}
	}

	@Override
	public final void opened() {
	}

	@Override
	public final void paint(Graphics g) {
		// The current chapter is shifted by -scrollOffset, and neighbours are drawn only while the
		// offset is non-zero. With offset 100, the current chapter sits at -100 and the next one
		// at 380.
		drawStage(g, currentStage, 0 - scrollOffset);
		if (prevStage != null && scrollOffset != 0) {
			drawStage(g, prevStage, -480 - scrollOffset);
		}
		if (nextStage != null && scrollOffset != 0) {
			drawStage(g, nextStage, 480 - scrollOffset);
		}

		if (functionType == 0) {
			// The portal frame changes every two frameCounter ticks; tick 7 shows frame (7 >> 1) %
			// 5 = 3.
			g.drawImage(portalImages[(GameView.frameCounter >> 1) % portalImages.length],
					portalArea.x, portalArea.y);
		} else if (functionType == 1) {
			g.drawImage(backButtonImage, backButtonArea.x, backButtonArea.y);
		}

		int x = 480 - (homeButton.getWidth() >> 1) - 22;
		int y = (homeButton.getHeight() >> 1) + 62;

		// The home button looks pressed only while the touch is still inside homeArea.
		if (touchDown && this.homeArea.contains(touchPoint.x, touchPoint.y)) {
			g.drawImage(homeButtonPressed, x, y, 3);
		} else {
			g.drawImage(homeButton, x, y, 3);
		}

		GameImage leftArrow = leftArrowFrame;
		GameImage rightArrow = rightArrowFrame;
		// Disabled arrow images replace the normal ones when there is no chapter on that side.
		if (!hasNextStage) {
			rightArrow = stageArrowUp;
		}
		if (!hasPrevStage) {
			leftArrow = leftArrowDisabled;
		}

		g.drawImage(leftArrow, leftArrowArea.x, leftArrowArea.y);
		g.drawImage(rightArrow, rightArrowArea.x, rightArrowArea.y);

		// Clouds are hidden while a scroll is under way.
		if (!scrolling) {
			nearCloudGroup.draw(g);
			farCloudGroup.draw(g);
		}
	}

	@Override
	public final void release() {
		// Stops the music, clears the guide and stage targets, and removes the stuff guide key on
		// the normal map. It then releases the map images, the arrow factories and sprites, the
		// pending choice and the popup.
		PlatformService.getInstance().stopMusic("stage1");
		cloudSprites = null;
		farCloudGroup = null;
		nearCloudGroup = null;
		stuffGuideId = 0;
		pendingStageId = -1;
		targetId = -1;
		pendingButtonIndex = -1;

		if (functionType == 0) {
			ConfigStore.remove("STAGE_STUFF_GUIDE");
		}
		Chapter.releaseImages();
		Images.release(clearedImage);
		Images.release(homeButton);
		Images.release(homeButtonPressed);
		Images.release((GameImage[]) stageImages.values().toArray(new GameImage[0]));
		Images.release(advButton);
		Images.release(advButtonPressed);
		Images.release(sweepButton);
		Images.release(sweepButtonPressed);
		Images.release(resetButton);
		Images.release(resetButtonPressed);
		Images.release(arrowButton);
		Images.release(arrowButtonPressed);
		Images.release(autoBattleButton);
		Images.release(autoBattleButtonPressed);
		Images.release(closeImage);
		Images.release(closeImagePressed);
		Images.release(chainIcon);
		Images.release(openBox);
		Images.release(closedBox);
		Images.release(colorBar);
		Images.release(passedFlag);
		Images.release(unpassedFlag);
		Images.release(lockedFlag);
		Images.release(leftArrowImage);
		Images.release(leftArrowNormal);
		Images.release(upArrowImage);
		Images.release(starBlack);
		Images.release(starYellow);
		Images.release(starGrey);
		Images.release(starGold);
		Images.release(challengeImage);
		Images.release(portalImages);
		Images.release(backToStage);
		Images.release(backToStagePressed);

		clearedImage = null;
		homeButton = null;
		homeButtonPressed = null;
		leftArrowFrame = null;
		rightArrowFrame = null;
		leftArrowDisabled = null;
		stageArrowUp = null;
		stageImages = null;
		advButton = null;
		advButtonPressed = null;
		resetButton = null;
		resetButtonPressed = null;
		arrowButton = null;
		arrowButtonPressed = null;
		autoBattleButton = null;
		autoBattleButtonPressed = null;
		closeImage = null;
		closeImagePressed = null;
		chainIcon = null;
		openBox = null;
		closedBox = null;
		passedFlag = null;
		unpassedFlag = null;
		lockedFlag = null;
		leftArrowImage = null;
		leftArrowNormal = null;
		upArrowImage = null;
		starBlack = null;
		starYellow = null;
		starGrey = null;
		starGold = null;
		fightPending = false;
		portalImages = null;
		backToStage = null;
		backToStagePressed = null;
		backButtonImage = null;

		leftArrowFactory.release();
		rightArrowFactory.release();
		upArrowFactory.release();

		releaseCollectImages();
		modeChoiceStage = null;
		challengeChoice = null;
		normalChoice = null;
		stagePopUi = null;
	}

	@Override
	public final void reset() {
	}
}
