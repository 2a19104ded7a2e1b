/*
 * Plays one battle skill action that `fromBytes` decodes from a byte message: the attacker, its
 * targets, and parallel per-target result arrays. Once `reset` sets `isStarted`, `update` is
 * called every frame. It advances three effect vectors, handles their follow-ups, and steps a
 * numbered `phase` state machine that starts animations, writes HP and attribute 33 on the units,
 * and queues more effects. `draw` renders that state in layers. `onTouch` runs a tap-timing
 * minigame in which a rotating square shrinks onto the targets' centre, and a tap inside it during
 * a short window adds a combo and coin particles. A tutorial bubble shown through `guideStage`
 * freezes `update` until its button is tapped.
 */
package com.galvoria.brave;

import app.res.ResourceIds;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Typeface;

import engine.core.graphics.NinePatch;
import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.ClickablePanel;
import com.mibetra.brave.ui.Tips;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.Placement;
import com.studio.motionwelder.MSimpleAnimationPlayer;
import com.galvoria.text.Label;
import com.galvoria.brave.anim.AssetBundle;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.a.chat.Actor;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Vector;

public final class BattleSkillEffect {
	/**
	 * Read first from the message; `fromBytes` and `copy` resolve `owner` from it with
	 * `findUnitSigned`.
	 */
	public byte skillId;
	/**
	 * Packed bit fields that phase 0 unpacks; when the owner's model id is -1 the owner's own
	 * skill flags are used instead.
	 */
	public int flags;
	/**
	 * Read as an unsigned byte; phase 7 writes it, clamped to 0..100, into the owner's attribute
	 * 33.
	 */
	public int level;
	public String skillName;
	/**
	 * One id per target; every array below has this same length and index i always refers to the
	 * same target.
	 */
	public byte[] targetIds;
	public byte[] critFlags;
	/**
	 * An entry of 0 queues effect kinds 3 and 8 and plays "dodge"; any other value lets
	 * `blockFlags` be checked instead.
	 */
	public byte[] missFlags;
	public byte[] blockFlags;
	/**
	 * Signed amount added to the target's attribute 31 in phase 7; any non-zero entry shows a hit
	 * and a number, and a positive entry anywhere sets `hasCrit`.
	 */
	public int[] damages;
	/**
	 * Read as unsigned bytes; each replaces, rather than adds to, the target's attribute 33.
	 */
	public int[] hitDamages;
	public byte[] extraFlags;
	public String extraName;
	public Actor[] targets;
	public Actor owner;
	public boolean isFinished = false;
	public int frameCounter = 0;
	/**
	 * Bit 1 of `sprite`; it chooses between the multi-hit and the single-hit branches of the phase
	 * machine.
	 */
	private boolean isMultiHit;
	/**
	 * True when any target has a positive damage; it suppresses the crit effects in phase 7 and
	 * disables the tap minigame.
	 */
	private boolean hasCrit;

	/**
	 * 10-bit effect indices unpacked from `sprite`; player-side skills use `attackerY` and the
	 * others use `attackerX` when loading effect frames.
	 */
	private int attackerX;
	private int attackerY;
	public int sprite;

	/**
	 * Drawn only by `drawSkillFrames`; `draw` renders the other two vectors, `hitEffects` under
	 * the skill animation and `resultEffects` over it.
	 */
	private Vector effects = new Vector();
	private Vector hitEffects = new Vector();
	private Vector resultEffects = new Vector();
	public int spawnCount = 0;
	public int spawnIndex = 0;
	public boolean active = false;
	public int phase;
	private int stepCounter = 0;
	private int maxSteps = 10;
	private int comboIndex = 0;
	int totalDamage = 0;
	/**
	 * Recomputed at the start of every `update` from whether `skillName` is empty, so it cannot be
	 * set from outside.
	 */
	public boolean isPlayerSide;
	/**
	 * Stops only the phase machine; finished effects are still advanced and removed while paused.
	 */
	public boolean isPaused = false;
	public boolean isReady = false;
	public int rageValue;
	public int energyValue;
	public int totalFrames;
	public boolean isStarted;
	/**
	 * While positive, `update` spends one frame counting it down and runs no phase.
	 */
	private int delayFrames = 0;
	/**
	 * Phase 6 counts this down and moves to phase 7 once it drops below zero.
	 */
	private int holdFrames = 0;
	/**
	 * Per-frame {x, alpha} rows for the sliding portrait overlay, indexed by `overlayIndex`.
	 */
	private static int[][] slideTable;
	/**
	 * Per-frame {x, alpha} rows for the skill-name banner; it shares `overlayIndex` with
	 * `slideTable`.
	 */
	private static int[][] fadeTable;
	private AssetBundle animBundle = null;
	/**
	 * Lets `advanceAnimation` swap in a plain paint only once, after the tinted opening frames.
	 */
	private boolean colorFilterSet = true;
	/**
	 * Offsets added to the red, green and blue channels of the skill animation on its first six
	 * frames, fading from 200 to 0.
	 */
	private int[] hueOffsets;
	private int[][] unusedArray;
	private int unusedIndex;
	private int[] damageScales;
	private int[][] shakeTable;
	/**
	 * One row per coin from a successful tap: {x, y, horizontal spread, starting coin frame,
	 * value}.
	 */
	private int[][] hitParticles;
	/**
	 * Rebuilt each combo step from `hitParticles` as {coin frame, x, y, alpha, value, label y}; it
	 * is null when no coin animation runs.
	 */
	private int[][] particleFrames;
	private Path arcPath;
	/**
	 * The square from two steps earlier, drawn fainter as a trail behind `arcPath`.
	 */
	private Path prevArcPath;
	/**
	 * Integer average of the target centres, fixed when a square sequence starts.
	 */
	private Point centerPoint;
	/**
	 * Square of side `skillRadius` centred on `centerPoint`; it is both the tap target and the
	 * final size of the shrinking square.
	 */
	private Rect2 targetRect;
	private static int skillRadius;
	private static double radiusScale;
	private String comboText;
	private static GameImage skillNameBg;
	private static int spinDuration;
	/**
	 * Number of shrink steps; the tap window opens on this frame.
	 */
	private static int attackFrame;
	private static int cutInFrames;
	private static int effectFrames;
	private static int alpha;
	/**
	 * Extra frames the window stays open, inclusive at both ends: with 15 and 3 a tap counts on
	 * phase frames 15 through 18.
	 */
	private static int hitWindow;
	/**
	 * Flash alphas for the target square after a hit, one per frame, so the flash lasts six
	 * frames.
	 */
	private static int[] shakeOffsets;
	private Label guideText;
	private GameImage guideBubble;
	private Rect2 guideButtonRect;

	private Paint strokePaint;
	private Paint fillPaint;
	private Paint textPaint;
	/**
	 * Each keyframe table below holds rows of {red offset, green offset, blue offset, alpha},
	 * which `advanceColorFilter` applies to the battle overlay paint one row per frame.
	 */
	private int[][] flashKeyframes;
	private int[][] critKeyframes;
	private int[][] hitKeyframes;
	private int[][] blockKeyframes;
	private int[][] dodgeKeyframes;
	private int[][] deathKeyframes;
	private int[][] activeKeyframes;
	/**
	 * Starts at -1 because `advanceColorFilter` increments it before reading, so row 0 is shown
	 * first.
	 */
	private int keyframeIndex;
	private AssetBundle speedLineEffect;
	private AssetBundle cutInEffect;
	/**
	 * Indexed by `comboStep`, one row per step as {colour offset, text size}.
	 */
	public static final int[][] comboTextStyles;
	/**
	 * Indexed by `comboCount`, clamped to the last entry for longer combos.
	 */
	public static final String[] comboNames;

	/**
	 * Current row of `slideTable` and `fadeTable`, or -1 when no portrait overlay is showing.
	 */
	private int overlayIndex;
	private GameImage overlayBitmap;
	/**
	 * Gates the whole minigame; `updateBattleFlags` sets it and a missed tap clears it.
	 */
	private boolean showCombo;
	/**
	 * `attackFrame` plus the skill animation's key frame offset, or -1 when the minigame is
	 * inactive: steps below `attackFrame` draw the shrinking square, and the next `hitWindow`+1
	 * frames accept a tap.
	 */
	private int effectPhaseFrame;
	private int comboStep;
	/**
	 * Flash step after a tap; it is negative until a tap happens, and 0x7fffffff after a miss so
	 * that no later tap is accepted.
	 */
	private int shakeIndex;
	private int flashAlpha;
	/**
	 * Base score shared among coins on a hit, taken from `BattleScreen.expPerEnemy`.
	 */
	private int comboTotal;
	/**
	 * Seeded from the battle score in phase 0 and written back when the skill finishes, so combos
	 * carry from one skill to the next.
	 */
	private int comboCount;
	/**
	 * Tutorial step 0..2, or -1 when no tutorial runs.
	 */
	private int guideStage;
	/**
	 * While true, `update` returns at once, freezing the whole effect until the bubble is
	 * dismissed.
	 */
	private boolean guideShown;

	static {
		// Thirty-five rows: five slide the portrait in from -200, twenty-six hold it at 0, and
		// four slide it out while fading.
		slideTable = new int[][] { { -200, 255 }, { -140, 255 }, { -80, 255 },
				{ -20, 255 }, { -10, 255 },
				{ 0, 255 }, { 0, 255 }, { 0, 255 }, { 0, 255 }, { 0, 255 }, { 0, 255 },
				{ 0, 255 }, { 0, 255 }, { 0, 255 }, { 0, 255 }, { 0, 255 }, { 0, 255 },
				{ 0, 255 }, { 0, 255 }, { 0, 255 }, { 0, 255 }, { 0, 255 }, { 0, 255 },
				{ 0, 255 }, { 0, 255 }, { 0, 255 }, { 0, 255 }, { 0, 255 }, { 0, 255 },
				{ 0, 255 }, { 0, 255 }, { 100, 200 }, { 200, 150 }, { 300, 100 },
				{ 400, 50 } };

		// Also thirty-five rows, so both tables run out together: the banner slides in from 500,
		// holds, then fades in place.
		fadeTable = new int[][] { { 500, 255 }, { 300, 255 }, { 200, 255 },
				{ 100, 255 }, { 50, 255 },
				{ 0, 255 }, { 0, 255 }, { 0, 255 }, { 0, 255 }, { 0, 255 }, { 0, 255 },
				{ 0, 255 }, { 0, 255 }, { 0, 255 }, { 0, 255 }, { 0, 255 }, { 0, 255 },
				{ 0, 255 }, { 0, 255 }, { 0, 255 }, { 0, 255 }, { 0, 255 }, { 0, 255 },
				{ 0, 255 }, { 0, 255 }, { 0, 255 }, { 0, 255 }, { 0, 255 }, { 0, 255 },
				{ 0, 255 }, { 0, 255 }, { 0, 200 }, { 0, 150 }, { 0, 100 },
				{ 0, 50 } };

		skillNameBg = null;

		// The shrinking square starts at eight times its final size.
		radiusScale = 8.0;
		BattleSkillEffect.skillRadius = 80;
		spinDuration = 90;
		attackFrame = 15;
		cutInFrames = 30;
		effectFrames = 10;
		alpha = 15;
		hitWindow = 3;
		shakeOffsets = new int[] { 255, 255, 255, 160, 80, 0 };

		// Thirty-six rows, so the index reaches 35: `draw` can read `comboStep` after
		// `advanceAnimation` has raised it from 34 to 35, and `particleFrames` stays set until the
		// next advance.
		comboTextStyles = new int[][] {
				{ 0, 16 }, { 0, 18 }, { 0, 20 }, { 0, 20 }, { 0, 20 },
				{ 40, 24 }, { 80, 24 }, { 120, 28 }, { 160, 28 }, { 120, 36 },
				{ 80, 36 }, { 40, 40 },
				{ 0, 40 }, { 0, 40 }, { 0, 40 }, { 0, 40 }, { 0, 40 }, { 0, 40 },
				{ 0, 40 }, { 0, 40 }, { 0, 40 }, { 0, 40 }, { 0, 40 }, { 0, 40 },
				{ 0, 40 }, { 0, 40 }, { 0, 40 }, { 0, 40 }, { 0, 40 }, { 0, 40 },
				{ 0, 40 }, { 0, 40 }, { 0, 40 }, { 0, 40 }, { 0, 40 }, { 0, 40 } };

		comboNames = new String[] { "", "首次命中", "双重连击", "三重连击", "战车连击",
				"高超连击", "暴风连击", "恐怖连击", "王者连击", "九重连击", "灭杀连击", "勇者连击",
				"武神连击", "霸者连击", "究极连击", "天选者连击" };
	}

	/**
	 * The keyframe and offset tables are built for each instance, so changing one object's rows
	 * does not affect another's.
	 */
	public BattleSkillEffect() {
		hueOffsets = new int[] { 200, 150, 100, 50, 25, 0 };
		unusedArray = null;
		unusedIndex = 0;
		damageScales = new int[] { 0, 100, 200, 100, 0 };
		shakeTable = new int[][] { { 20, 50 }, { 40, 100 }, { 60, 150 },
				{ 80, 200 }, { 100, 255 } };
		flashKeyframes = new int[][] { { 0, 0, 0, 25 }, { 0, 0, 0, 50 },
				{ 0, 0, 0, 75 }, { 0, 0, 0, 100 }, { 0, 0, 0, 125 },
				{ 0, 0, 0, 150 }, { 0, 0, 0, 175 } };
		critKeyframes = new int[][] { { 50, 20, 20, 150 }, { 25, 10, 10, 125 },
				{ 10, 5, 5, 100 }, { 0, 0, 0, 75 }, { 0, 0, 0, 50 },
				{ 0, 0, 0, 25 } };
		hitKeyframes = new int[][] { { 0, 0, 0, 175 }, { 25, 5, 5, 175 },
				{ 50, 5, 5, 175 }, { 75, 5, 5, 175 }, { 100, 10, 10, 175 },
				{ 125, 10, 10, 175 }, { 150, 10, 10, 175 }, { 175, 10, 10, 175 },
				{ 200, 20, 20, 175 }, { 225, 20, 20, 175 }, { 250, 20, 20, 175 },
				{ 225, 20, 20, 175 }, { 200, 20, 20, 175 }, { 175, 20, 20, 175 },
				{ 150, 20, 20, 175 }, { 125, 20, 20, 175 }, { 100, 20, 20, 175 },
				{ 75, 20, 20, 175 }, { 50, 20, 20, 175 } };
		blockKeyframes = new int[][] { { 255, 255, 255, 255 },
				{ 255, 255, 255, 200 }, { 255, 255, 255, 150 }, { 0, 0, 0, 255 },
				{ 0, 0, 0, 255 } };
		dodgeKeyframes = new int[][] { { 0, 0, 0, 225 }, { 0, 0, 0, 200 },
				{ 0, 0, 0, 175 }, { 0, 0, 0, 150 }, { 0, 0, 0, 150 } };
		deathKeyframes = new int[][] { { 0, 0, 0, 150 }, { 0, 0, 0, 125 },
				{ 0, 0, 0, 100 }, { 0, 0, 0, 75 }, { 0, 0, 0, 50 },
				{ 0, 0, 0, 25 } };
		activeKeyframes = null;
		keyframeIndex = -1;
		speedLineEffect = null;
		cutInEffect = null;
		overlayIndex = -1;
		overlayBitmap = null;
		showCombo = false;
		effectPhaseFrame = -1;
		comboStep = -1;
		shakeIndex = -1;
		flashAlpha = 0;
		comboTotal = 0;
		comboCount = 0;
		guideStage = -1;
		guideShown = false;
	}

	/**
	 * Looks up the effect keys and cue sound for effect `index` in column `type` (0, 1 or 2) of
	 * the `BattleScreen` tables. It plays the sound when `hitEffect` is set, and spawns visuals
	 * only when `cutIn` is set. With one key it builds a single cut-in animation at x 240 and the
	 * lowest target Y, and returns its frame count. With several keys it adds one effect per
	 * target and returns the key count. Callers use the result as a frame delay.
	 */
	private int loadSkillFrames(int index, int type, Actor[] targetArr,
			boolean cutIn, boolean hitEffect) {
		int effectType = 0;
		int soundType = 3;
		String soundKey = null;
		String[] effectKeys = null;
		if (type == 0) {
			effectKeys = (String[]) BattleScreen.primarySounds.get(index);
			soundKey = ((String[]) BattleScreen.cueSounds.get(index))[0];
			if (index == 12 || index == 13) {
				soundType = 17;
				effectType = 31;
			} else {
				effectType = 31;
			}
		} else if (type == 1) {
			effectKeys = (String[]) BattleScreen.secondarySounds.get(index);
			soundKey = ((String[]) BattleScreen.cueSounds.get(index))[1];
			effectType = 32;
		} else if (type == 2) {
			effectKeys = (String[]) BattleScreen.tertiarySounds.get(index);
			soundKey = ((String[]) BattleScreen.cueSounds.get(index))[2];
			effectType = 33;
		}

		if (hitEffect && soundKey != null) {
			BattleScreen.playSound(soundKey);
		}

		if (cutIn && effectKeys != null) {
			if (effectKeys.length == 1) {
				// Starts at 0, so targets with a negative Y place the cut-in at 0.
				int maxHeight = 0;
				for (Actor a : targetArr) {
					int h = a.getY();
					if (h > maxHeight) {
						maxHeight = h;
					}
				}

				cutInEffect = AssetBundle.create(effectKeys[0], 0, 240,
						maxHeight, false, 0);
				return cutInEffect.player.getFrameCount();
			}

			for (int i = 0; i < targetArr.length; i++) {
				Actor a = targetArr[i];
				hitEffects.addElement(new EffectAnimation(effectType, index,
						a.getCenterX(), a.getCenterY(), soundType));
			}

			return effectKeys.length;
		}

		// Returns 0 for a `type` outside 0..2.
		return effectKeys == null ? 0 : effectKeys.length;
	}

	/**
	 * Uses the smallest entry of the chosen frame list as an index into `hpAddIcons`, and that
	 * icon's height as the label size. It returns the actor's Y minus its height plus 130, pushed
	 * to half the label size if the label would cross zero. Example: Y 100, height 250 and icon
	 * height 40 give -20, and -20 - 20 < 0, so 20 is returned.
	 */
	private static int computeLabelX(Actor actor, boolean flash) {
		int[] damageDigits;
		if (flash)
			damageDigits = EffectAnimation.flashFrames;
		else
			damageDigits = EffectAnimation.normalFrames;

		int digitCount = Integer.MAX_VALUE;
		int numDigits = damageDigits.length;
		for (int i = 0; i < numDigits; i++) {
			int v = damageDigits[i];
			if (digitCount > v)
				digitCount = v;
		}

		int labelW = BattleScreen.hpAddIcons[digitCount].getHeight();
		int xPos = actor.getY() - actor.getHeight() + 130;
		return xPos - labelW / 2 < 0 ? labelW / 2 : xPos;
	}

	/**
	 * Reads, in order: a byte attacker id, an int of flags, an unsigned byte level, a UTF name and
	 * a byte count n. Then it reads n target ids, n crit, n miss and n block bytes, n ints of
	 * damage, n unsigned bytes for attribute 33, n extra bytes and a UTF extra name. An
	 * IOException is printed and the partly filled object is still returned. The units must
	 * already exist, because owner and targets are resolved while parsing.
	 */
	public static BattleSkillEffect fromBytes(byte[] data) {
		BattleSkillEffect ret = new BattleSkillEffect();

		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		try {
			ret.skillId = dis.readByte();
			ret.owner = BattleScreen.findUnitSigned(ret.skillId);
			ret.flags = dis.readInt();
			ret.level = dis.readByte() & 0xFF;
			ret.skillName = dis.readUTF();

			byte targetCount = dis.readByte();
			ret.targetIds = new byte[targetCount];
			dis.read(ret.targetIds);

			ret.targets = new Actor[ret.targetIds.length];
			for (int i = 0; i < ret.targetIds.length; i++) {
				Actor actor = BattleScreen
						.findUnitSigned(ret.targetIds[i]);
				ret.targets[i] = actor;
			}

			ret.critFlags = new byte[targetCount];
			dis.read(ret.critFlags);
			ret.missFlags = new byte[targetCount];
			dis.read(ret.missFlags);
			ret.blockFlags = new byte[targetCount];
			dis.read(ret.blockFlags);
			ret.damages = new int[targetCount];
			for (int i = 0; i < targetCount; i++) {
				ret.damages[i] = dis.readInt();
			}
			ret.hitDamages = new int[targetCount];
			for (int i = 0; i < targetCount; i++) {
				ret.hitDamages[i] = dis.readByte() & 0xFF;
			}
			ret.extraFlags = new byte[targetCount];
			dis.read(ret.extraFlags);
			ret.extraName = dis.readUTF();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Builds a square whose corners lie on a circle around `centerPoint`. The circle's radius
	 * starts at `skillRadius`/√2, half the diagonal of `targetRect`. At step 0 it is 8 × 56.57 ≈
	 * 452; at step 14 it is 56.57. The start angle moves from π/4 back by a quarter turn over the
	 * 14 steps, to -π/4. At the last step the corners therefore land exactly on `targetRect`'s
	 * corners.
	 */
	private Path buildArcPath(int step) {
		Path result = new Path();
		double baseRadius = skillRadius / Math.sqrt(2.0);
		// the square shrinks from radiusScale times its size down to its final size
		double radius = ((attackFrame - 1 - step) * (radiusScale - 1.0)
				/ (attackFrame - 1) + 1.0) * baseRadius;
		double angle = 0.7853981633974483 - step * 1.5707963267948966 / (attackFrame - 1);
		result.moveTo(centerPoint.x + (int) (Math.cos(angle) * radius),
				centerPoint.y + (int) (Math.sin(angle) * radius));
		for (int i = 0; i < 3; i++) {
			angle += 1.5707963267948966;
			result.lineTo(centerPoint.x + (int) (Math.cos(angle) * radius),
					centerPoint.y + (int) (Math.sin(angle) * radius));
		}

		result.close();
		return result;
	}

	/**
	 * Finds the text id by reflecting on the static int field "battleguide" plus `stage` in
	 * `ResourceIds`. It sizes the bubble to the text plus 40 by 90 and puts the OK button 120
	 * pixels above the centre. For stage 1 the button area becomes `targetRect`, so the player
	 * must tap the square itself to go on.
	 */
	private void showGuide(int stage) {
		String guideTextStr = null;
		try {
			Field guideField = ResourceIds.class.getField("battleguide" + stage);
			int guideTextId = guideField.getInt(null);
			guideTextStr = AudioManager.getText(guideTextId, new String[0]);
		} catch (Exception e) {
		}
		if (!guideTextStr.equals("")) {
			guideText = new Label(guideTextStr,
					300, -1, AudioManager.defaultFont);
			NinePatch bubbleBuilder = new NinePatch(
					Images.bubbleFrame.getBitmap(), guideText.width + 40,
					guideText.getHeight() + 90);
			bubbleBuilder.setInsets(30, 30, 30, 30);
			guideBubble = bubbleBuilder.build();
			guideButtonRect = new Rect2(
					centerPoint.x - Images.okButton.getWidth() / 2,
					centerPoint.y - skillRadius / 2 - 80,
					Images.okButton.getWidth(), Images.okButton.getHeight());
		} else {
			guideText = null;
			guideBubble = null;
		}

		if (stage == 1) {
			guideButtonRect = targetRect;
		}

	}

	/**
	 * Per-frame visual step shared by every phase after the skill animation starts. It ticks the
	 * animation, drives the shrinking square and tap window from the key frame offset, steps the
	 * hit flash and the coin/combo animation, then advances the overlay, speed lines and cut-in.
	 */
	private void advanceAnimation() {
		if (animBundle != null) {
			int frameIndex = animBundle.update();
			if (frameIndex >= 0) {
				int frame = animBundle.frame;
				Paint paint = ((MSimpleAnimationPlayer) animBundle.player).paint;
				if (frame < hueOffsets.length) {
					int hue = hueOffsets[frame];
					paint.setColorFilter(new ColorMatrixColorFilter(
							new float[] { 1.0F, 0.0F, 0.0F, 0.0F, hue, 0.0F,
									1.0F, 0.0F, 0.0F, hue, 0.0F, 0.0F, 1.0F,
									0.0F, hue, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F }));
				} else if (colorFilterSet) {
					colorFilterSet = false;
					Paint defaultPaint = new Paint();
					animBundle.setPaint(defaultPaint);
				}
			}

			// A key frame offset of -15 gives phase frame 0, the first shrink step.
			effectPhaseFrame = attackFrame + animBundle.player.keyFrameOffset();
		} else {
			effectPhaseFrame = -1;
		}

		if (!showCombo) {
			effectPhaseFrame = -1;
		}

		if (effectPhaseFrame >= 0 && effectPhaseFrame < attackFrame) {
			// `arcPath` is null only at the start of a square sequence, so the centre and tap
			// square are fixed then and not recomputed while it shrinks.
			if (arcPath == null) {
				arcPath = new Path();
				int sumX = 0;
				int sumY = 0;
				for (int i = 0; i < targets.length; i++) {
					Actor a = targets[i];
					sumX += a.getCenterX();
					sumY += a.getCenterY();
				}

				centerPoint = new Point(sumX / targets.length, sumY
						/ targets.length);
				targetRect = new Rect2(centerPoint.x - skillRadius / 2,
						centerPoint.y - skillRadius / 2, skillRadius,
						skillRadius);
			}

			arcPath = buildArcPath(effectPhaseFrame);
			if (effectPhaseFrame > 2) {
				prevArcPath = buildArcPath(effectPhaseFrame - 2);
			} else {
				prevArcPath = null;
			}
		} else if (effectPhaseFrame >= attackFrame
				&& effectPhaseFrame <= attackFrame + hitWindow) {
			// Inside the window the square stops shrinking, and its last shape doubles as the
			// trail.
			prevArcPath = arcPath;
			// The first tutorial bubble appears exactly when the window opens.
			if (effectPhaseFrame == attackFrame) {
				if (guideStage == 0) {
					guideShown = true;
					showGuide(guideStage);
				}
			}
		} else {
			arcPath = null;
			prevArcPath = null;
		}

		// Steps 0..5 give alphas 255, 255, 255, 160, 80 and 0; the miss sentinel 0x7fffffff falls
		// to the else branch and shows no flash.
		if (shakeIndex >= 0 && shakeIndex < shakeOffsets.length) {
			flashAlpha = shakeOffsets[shakeIndex];
			shakeIndex++;
		} else {
			flashAlpha = 0;
		}

		// Coin animation of 35 steps. The offset below is added to each coin's y value: steps 0..3
		// rise to -230, steps 4..8 to -250, steps 9..13 back to -230, and steps 14..18 drop to
		// 110. Steps 19..34 stay at 110 and blink, with alpha 0, 85 or 170 from `comboStep` % 3.
		if (comboStep >= 0 && comboStep < 35) {
			int xOffset = 0;
			int alpha = 0;
			int yIndex = -1;

			if (comboStep > 8) {
				if (comboStep <= 13) {
					xOffset = -250 + (comboStep - 8) * 20 / 5;
					alpha = 255;
					yIndex = -1;
				} else if (comboStep <= 18) {
					xOffset = -230 + (comboStep - 13) * 340 / 5;
					alpha = 255;
					yIndex = -1;
				} else {
					xOffset = 110;
					alpha = comboStep % 3 * 255 / 3;
					int yOffset;
					// Height of the "+value" label: step 19 gives 65, step 24 gives 78, step 25
					// gives 60 and step 34 gives 65.
					if (comboStep < 25)
						yOffset = 80 - (25 - comboStep) * 15 / 6;
					else
						yOffset = 65 - (35 - comboStep) * 5 / 10;

					yIndex = yOffset;
					// The third tutorial bubble appears partway through the coin animation.
					if (comboStep == 20) {
						if (guideStage == 2) {
							guideShown = true;
							showGuide(guideStage);
						}
					}
				}
			} else if (comboStep > 3) {
				xOffset = -230 - (comboStep - 3) * 20 / 5;
				alpha = 255;
				yIndex = -1;
			} else {
				xOffset = comboStep * -230 / 3;
				alpha = 255;
				yIndex = -1;
			}

			if (particleFrames == null)
				particleFrames = new int[hitParticles.length][];

			for (int i = 0; i < hitParticles.length; i++) {
				int[] particle = hitParticles[i];
				// Each coin's frame cycles from its random start, its x spreads toward x+dx over
				// the first 18 steps, and its label y is -1 until the blinking steps.
				int[] frame = new int[] {
						(particle[3] + comboStep) % BattleScreen.comboCoins.length,
						particle[0] + particle[2] * Math.min(comboStep, 18) / 18,
						particle[1] + xOffset, alpha, particle[4],
						yIndex > 0 ? (particle[1] + yIndex) : -1 };
				particleFrames[i] = frame;
			}

			comboStep++;
		} else {
			particleFrames = null;
		}

		if (overlayIndex >= 0) {
			overlayIndex++;
			// After the 35th row the overlay turns off.
			if (overlayIndex >= slideTable.length
					|| overlayIndex >= fadeTable.length) {
				overlayIndex = -1;
			}
		}

		if (speedLineEffect != null) {
			speedLineEffect.update();
		}

		if (cutInEffect != null) {
			cutInEffect.update();
		}

	}

	/**
	 * Applies the next row of `activeKeyframes` to the battle overlay paint. The matrix adds the
	 * row's first three values to red, green and blue, and the alpha is set from the fourth. After
	 * the last row the table is dropped. Example: `hitKeyframes` has 19 rows, so it runs for 19
	 * frames.
	 */
	private void advanceColorFilter() {
		if (activeKeyframes != null) {
			keyframeIndex++;
			if (keyframeIndex >= activeKeyframes.length) {
				activeKeyframes = null;
				keyframeIndex = -1;
			} else {
				int[] params = activeKeyframes[keyframeIndex];
				Paint colorPaint = GameFunction.getBattle().getOverlay();
				if (colorPaint != null) {
					colorPaint
							.setColorFilter(new ColorMatrixColorFilter(
									new float[] { 1.0F, 0.0F, 0.0F, 0.0F,
											params[0], 0.0F, 1.0F, 0.0F, 0.0F,
											params[1], 0.0F, 0.0F, 1.0F, 0.0F,
											params[2], 0.0F, 0.0F, 0.0F, 1.0F,
											0.0F }));
					colorPaint.setAlpha(params[3]);
				}
			}
		}
	}

	/**
	 * Arrays are copied element by element, and owner and targets are looked up again from the ids
	 * instead of being shared. Phase, delays and effect vectors start fresh from the constructor,
	 * so a copy replays the action from phase 0.
	 */
	public final BattleSkillEffect copy() {
		BattleSkillEffect copy = new BattleSkillEffect();
		copy.skillId = this.skillId;
		copy.flags = this.flags;
		copy.level = this.level;
		copy.skillName = this.skillName;
		copy.targetIds = new byte[this.targetIds.length];
		System.arraycopy(this.targetIds, 0, copy.targetIds, 0,
				this.targetIds.length);
		copy.critFlags = new byte[this.critFlags.length];
		System.arraycopy(this.critFlags, 0, copy.critFlags, 0,
				this.critFlags.length);
		copy.missFlags = new byte[this.missFlags.length];
		System.arraycopy(this.missFlags, 0, copy.missFlags, 0,
				this.missFlags.length);
		copy.blockFlags = new byte[this.blockFlags.length];
		System.arraycopy(this.blockFlags, 0, copy.blockFlags, 0,
				this.blockFlags.length);
		copy.damages = new int[this.damages.length];
		System.arraycopy(this.damages, 0, copy.damages, 0,
				this.damages.length);
		copy.hitDamages = new int[this.hitDamages.length];
		System.arraycopy(this.hitDamages, 0, copy.hitDamages, 0,
				this.hitDamages.length);
		copy.extraFlags = new byte[this.extraFlags.length];
		System.arraycopy(this.extraFlags, 0, copy.extraFlags, 0,
				this.extraFlags.length);
		copy.extraName = this.extraName;
		copy.owner = BattleScreen.findUnitSigned(copy.skillId);
		copy.targets = new Actor[copy.targetIds.length];

		for (int i = 0; i < copy.targetIds.length; i++) {
			Actor actor = BattleScreen
					.findUnitSigned(copy.targetIds[i]);
			copy.targets[i] = actor;
		}

		copy.sprite = this.sprite;
		copy.isPlayerSide = this.isPlayerSide;
		copy.frameCounter = this.frameCounter;
		copy.rageValue = this.rageValue;
		copy.energyValue = this.energyValue;
		copy.totalFrames = this.totalFrames;
		copy.isStarted = this.isStarted;
		return copy;
	}

	public final void setGuideStage(int stage) {
		guideStage = stage;
	}

	/**
	 * Clips to a 480×800 area and draws only the `effects` vector, which `draw` skips.
	 */
	public final void drawSkillFrames(Graphics g) {
		g.setClip(0, 0, 480, 800);
		for (int i = 0; i < effects.size(); i++) {
			EffectAnimation effect = (EffectAnimation) effects.get(i);
			effect.draw(g);
		}
	}

	/**
	 * Handles a tap. While the square is active and no tap has counted yet, a tap inside
	 * `targetRect` during the window is a hit and any other tap is a miss. Taps on the tutorial
	 * button move the tutorial on. A tap on a unit's buff icon opens a tip panel above the touch
	 * point.
	 */
	public final void onTouch(Placement point) {
		int touchX = point.x;
		int touchY = point.y;

		if (effectPhaseFrame >= 0 && shakeIndex < 0) {
			if (effectPhaseFrame >= attackFrame
					&& effectPhaseFrame <= attackFrame + hitWindow
					&& targetRect.contains(touchX, touchY)) {
				shakeIndex = 0;
				comboStep = 0;
				comboCount++;
				comboText = comboNames[Math.min(comboCount, comboNames.length - 1)];
				int totalScore = 0;
				ArrayList particleList = new ArrayList();
				for (int i = 0; i < targets.length; i++) {
					int px = targets[i].getCenterX();
					int py = targets[i].getCenterY();
					int partCount = targets[i].getParticleCount();
					// Each target's share is `comboTotal` halved `rewardShift` times, split evenly
					// over its coins with the remainder dropped. Example: 100 with shift 1 and 3
					// coins gives 16 per coin and 48 added to the bonus.
					int distFactor = comboTotal / (int) Math.pow(2.0,
							targets[i].getRewardShift());
					int value = distFactor / partCount;
					totalScore += value * partCount;

					for (int j = 0; j < partCount; j++) {
						particleList.add(new int[] { px, py,
								AudioManager.random(-100, 100),
								AudioManager.random(0, BattleScreen.comboCoins.length - 1),
								value });
					}
				}

				GameFunction.getBattle().addBonus(totalScore);
				GameFunction.getBattle().trackPeak(comboCount);
				hitParticles = new int[particleList.size()][];
				for (int i = 0; i < particleList.size(); i++) {
					hitParticles[i] = (int[]) particleList.get(i);
				}
			} else {
				// A miss resets the combo and stops the square, unless a tutorial bubble is up, so
				// taps meant for the bubble cost nothing.
				if (!guideShown) {
					comboCount = 0;
					comboText = null;
					shakeIndex = 0x7fffffff;
					showCombo = false;
				}
			}
		}

		// Stage 0's OK button leads to stage 1, which keeps `guideShown` set. That keeps `update`
		// frozen inside the tap window until the player taps the square, which also counts as a
		// hit. Stage 2 is shown later from the coin animation, and dismissing it ends the
		// tutorial.
		if (guideStage >= 0 && guideShown) {
			if (guideButtonRect.contains(touchX, touchY)) {
				guideStage++;
				if (guideStage >= 3) {
					guideStage = -1;
					BattleScreen.setSkipLevel(-1);
				}
				if (guideStage >= 0) {
					showGuide(guideStage);
				}

				if (guideStage != 1)
					guideShown = false;
			}
		}

		// Only the first unit whose buff icon contains the touch gets a tip.
		for (Actor actor : GameFunction.getBattle().getUnits()) {
			if (actor.hasBuffIcon()) {
				if (actor.getBuffIconRect().contains(touchX, touchY)) {
					Tips modifierTip = new Tips(actor.getStatusTip());
					SceneHelper.getScene().show(
							new ClickablePanel(modifierTip, touchX
									- modifierTip.getWidth() / 2, touchY
									- modifierTip.getHeight()));
					break;
				}
			}
		}
	}

	/**
	 * Per-frame driver that returns `totalDamage`. It first advances all three effect vectors and
	 * collects the finished effects into a separate list, so the vectors are not changed while
	 * being iterated. It then runs any follow-up for each finished effect and removes it. Effects
	 * added as follow-ups are first advanced on the next frame.
	 */
	public final int update() {
		this.isPlayerSide = !skillName.equals("");

		if (guideShown) {
			return totalDamage;
		}

		if (isStarted) {
			Vector finishedEffects = new Vector();

			for (int i = 0; i < effects.size(); i++) {
				EffectAnimation effect = (EffectAnimation) effects.get(i);
				effect.advance();
				if (effect.finished) {
					finishedEffects.addElement(effect);
				}
			}

			for (int i = 0; i < hitEffects.size(); i++) {
				EffectAnimation effect = (EffectAnimation) hitEffects.get(i);
				effect.advance();
				if (effect.finished) {
					finishedEffects.addElement(effect);
				}
			}

			for (int i = 0; i < resultEffects.size(); i++) {
				EffectAnimation effect = (EffectAnimation) resultEffects.get(i);
				effect.advance();
				if (effect.finished) {
					finishedEffects.addElement(effect);
				}
			}

			for (int i = 0; i < finishedEffects.size(); i++) {
				EffectAnimation effect = (EffectAnimation) finishedEffects
						.get(i);
				Actor actor = effect.actor;
				// A finished kind-6 hit on a unit whose attribute 31 has reached 0 kills it. The
				// death effect is given the frames left in the skill animation.
				if (effect.kind == 6 && actor.getAttribute((byte) 31) <= 0) {
					actor.alive = false;
					actor.die();
					int dir = 0;
					if (animBundle != null) {
						dir = animBundle.player.getFrameCount() - animBundle.frame;
					}

					EffectAnimation deathEffect = new EffectAnimation(actor,
							dir, (byte) 0);
					resultEffects.addElement(deathEffect);
				}

				if (effect.kind == 16 && effect.actor.dropType > 0) {
					actor = effect.actor;
					BattleScreen.playSound("dropcoin");
					if (actor.dropType == 1) {
						resultEffects.addElement(new EffectAnimation(actor, 37));
					} else if (actor.dropType == 2) {
						resultEffects.addElement(new EffectAnimation(actor, 38));
					} else if (actor.dropType == 3) {
						resultEffects.addElement(new EffectAnimation(actor, 39));
					}
				}

				if (effect.kind == 10) {
					totalDamage = 0;
				}

				if (effect.kind == 24) {
					resultEffects.addElement(new EffectAnimation(actor, 25));
				}

				if (effects.contains(effect)) {
					effects.remove(effect);
				}

				if (hitEffects.contains(effect)) {
					hitEffects.remove(effect);
				}

				if (resultEffects.contains(effect)) {
					resultEffects.remove(effect);
				}
			}
		}

		if (isStarted && !isFinished && !isPaused) {
			if (delayFrames > 0) {
				delayFrames--;
				return totalDamage;
			}

			// Phase flow. Player owner, player side: 0 → 12 fade out → 4 load animation → 5 wait
			// for key frame → 6 hold → 7 apply results → 8 wait for animation end → 13 fade in → 9
			// wait for colour keyframes → 11. Player owner, other side: 0 → 3 → 6 → 7 → 11. Other
			// owners reach 2 directly, or through 1 on the player side. From 2 they go to 3 or 6,
			// then 7, then 10 if a cut-in exists, then 11.
			int i;
			if (phase == 0) {
				// unpack the effect indices and the multi-hit bit from the skill flags
				sprite = owner.getModelId() == -1 ? this.owner.getSkillFlags() : this.flags;
				isMultiHit = (sprite >> 1 & 1) == 1;
				// Example: with `sprite` = (5<<12)|(7<<2)|2, `attackerX` is 5, `attackerY` is 7
				// and `isMultiHit` is true.
				attackerX = sprite >> 12 & 1023;
				attackerY = sprite >> 2 & 1023;
				hasCrit = false;
				strokePaint = new Paint();
				strokePaint.setStyle(Paint.Style.STROKE);
				strokePaint.setStrokeWidth(5);
				strokePaint.setColor(0xd20000);
				fillPaint = new Paint();
				fillPaint.setStyle(Paint.Style.FILL);
				fillPaint.setColor(0xd20000);
				textPaint = new Paint();
				textPaint.setTypeface(Typeface.create(Typeface.DEFAULT,
						Typeface.BOLD_ITALIC));
				textPaint.setAntiAlias(true);
				// The banner background is static, so it is loaded once and shared by all
				// instances.
				if (skillNameBg == null) {
					try {
						skillNameBg = GameImage.fromResource(
								LoongActivity.instance,
								bgn.gogohero.dk.R.drawable.skillnamebg);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				for (i = 0; i < targets.length; i++) {
					if (damages[i] > 0) {
						hasCrit = true;
						break;
					}
				}

				comboCount = GameFunction.getBattle().getScore();
				comboTotal = BattleScreen.expPerEnemy;
				// Must follow the assignment of `comboTotal`, which the flag check reads.
				this.updateBattleFlags();
				owner.setActionText(extraName);
				if (owner.isPlayer()) {
					if (this.isPlayerSide) {
						stepCounter = -1;
						phase = 12;
					} else {
						for (i = 0; i < targets.length; i++) {
							Actor target = targets[i];
							if (target.getAttribute((byte) 31) > 0 && damages[i] != 0) {
								target.highlighted = true;
							}
						}

						EffectAnimation ownerEffect = new EffectAnimation(owner,
								43);
						hitEffects.addElement(ownerEffect);
						if (!isMultiHit) {
							ownerEffect = new EffectAnimation(owner, 44);
							resultEffects.addElement(ownerEffect);
						}

						// Waits half the length of `EffectAnimation.yOffsets` before loading the
						// hit frames.
						delayFrames = EffectAnimation.yOffsets.length / 2;
						phase = 3;
					}
				} else if (this.isPlayerSide) {
					EffectAnimation ownerEffect2 = new EffectAnimation(owner,
							24);
					effects.addElement(ownerEffect2);
					BattleScreen.playSound("monsterskill");
					phase = 1;
				} else {
					phase = 2;
				}
			} else if (phase == 12) {
				owner.fading = true;
				stepCounter++;
				// The owner fades out over five frames (alpha 204, 153, 102, 51), then is hidden
				// before its skill animation loads.
				if (stepCounter >= 5) {
					owner.alpha = 0;
					owner.highlighted = false;
					owner.showShadow = false;
					phase = 4;
				} else {
					owner.alpha = (5 - stepCounter) * 255 / 5;
				}
			} else if (phase == 1) {
				if (effects.size() + resultEffects.size() == 0) {
					phase = 2;
				}
			} else if (phase == 2) {
				int effectIndex = this.isPlayerSide ? this.attackerY : this.attackerX;

				if (isMultiHit) {
					delayFrames = loadSkillFrames(effectIndex, 0,
							new Actor[] { owner }, true, true);
					phase = 3;
				} else {
					EffectAnimation doubleHitEffect = new EffectAnimation(
							owner, 15);
					resultEffects.addElement(doubleHitEffect);
					delayFrames = 3;
					phase = 6;
				}
			} else if (phase == 4) {
				int flag = this.isPlayerSide ? 1 : 0;
				String animName = owner.getModelId() == -1 ? "a_" + owner.animClass
						+ "_" + owner.subType : "a" + owner.getModelId();
				animBundle = AssetBundle
						.create(animName, flag, 0, 0, false, 0);
				animBundle.setPaint(new Paint());
				// Without multi-hit the animation sits over the integer average of the target
				// centres, lowered by half its height; with multi-hit it sits on the owner.
				if (!isMultiHit) {
					int sumX = 0;
					int sumY = 0;
					for (Actor a : targets) {
						sumX += a.getCenterX();
						sumY += a.getCenterY();
					}

					int cx = sumX / targets.length;
					int cy = sumY / targets.length;
					animBundle.setPosition(cx, cy + animBundle.getHeight() / 2);
				} else {
					animBundle.setPosition(owner.getX(), owner.getY());
				}

				for (i = 0; i < targets.length; i++) {
					Actor target = targets[i];
					if (target.getAttribute((byte) 31) > 0 && damages[i] != 0) {
						target.highlighted = true;
					}
				}

				if (isMultiHit) {
					activeKeyframes = flashKeyframes;
					Paint colorPaint1 = new Paint();
					colorPaint1.setAlpha(0);
					GameFunction.getBattle().setOverlay(colorPaint1);
					keyframeIndex = -1;
				} else if (this.isPlayerSide) {
					activeKeyframes = blockKeyframes;
					Paint colorPaint2 = new Paint();
					colorPaint2.setAlpha(0);
					GameFunction.getBattle().setOverlay(colorPaint2);
					keyframeIndex = -1;
				}

				// The owner and targets are passed by distinct slot id, since the HashSet drops
				// duplicates, so the overlay keyframes can tint around them.
				if (activeKeyframes != null) {
					HashSet set = new HashSet();
					set.add(owner.slotId);

					int k;
					for (k = 0; k < targets.length; k++) {
						set.add(targets[k].slotId);
					}

					Object[] ids = set.toArray();
					int[] intIds = new int[ids.length];

					for (k = 0; k < ids.length; k++) {
						intIds[k] = (((Integer) ids[k]).intValue());
					}

					GameFunction.getBattle().splitUnits(intIds);
				}

				if (this.isPlayerSide) {
					// A player owner's player-side skill shows the portrait, name banner and speed
					// lines only when the random roll is at least 70.
					if (owner.isPlayer() && AudioManager.random(0, 100) >= 70) {
						overlayIndex = 0;

						try {
							overlayBitmap = GameImage.fromStream(new ByteArrayInputStream(
									Images.imagePack.load(
											"half_"
													+ owner.getPortraitId())));
						} catch (Exception e) {
							e.printStackTrace();
						}

						speedLineEffect = AssetBundle.create("speedline",
								0, 240, 400, false, 0);
					}

					String soundId = owner.getModelId() == -1 ? "skill_" + owner.animClass + "_" + owner.subType
							: "skill" + owner.getModelId();
					BattleScreen.playSound(soundId);
				}

				phase = 5;
			} else if (phase == 5) {
				advanceAnimation();
				advanceColorFilter();
				// Results are applied once the animation reaches its key frame, or at its end if
				// it has none.
				if (animBundle.player.keyFrameOffset() >= 0 || animBundle.finished) {
					int effectI = this.isPlayerSide ? attackerY : attackerX;
					boolean playHitSound = !owner.isPlayer() || !this.isPlayerSide;

					int frames = loadSkillFrames(effectI, 1, targets,
							true, playHitSound);
					if (frames > 0) {
						// Phase 6 runs `holdFrames`+1 frames, so 10 loaded frames hold for 8. A
						// count of 0 leaves the previous `holdFrames` in place.
						frames -= 3;
						holdFrames = frames;
					}

					phase = 6;
				}
			} else if (phase == 3) {
				i = this.isPlayerSide ? this.attackerY : this.attackerX;
				int frames = loadSkillFrames(i, 1, targets, true, true);
				if (frames > 0) {
					frames -= 3;
					holdFrames = frames;
				}

				phase = 6;
			} else if (phase == 6) {
				advanceAnimation();
				advanceColorFilter();
				holdFrames--;
				if (holdFrames < 0) {
					phase = 7;
				}
			} else if (phase == 7) {
				boolean hasShake = this.isPlayerSide;
				boolean hasCritSound = false;
				boolean hasBlock = false;
				boolean hasHit = false;
				boolean hasDamage = false;

				int missFlag;
				Actor target;
				// `missFlag` is the target index here; after the loop it is reused to hold the
				// owner's old attribute 33 value.
				for (missFlag = 0; missFlag < targets.length; missFlag++) {
					target = targets[missFlag];
					if (this.critFlags[missFlag] == 1) {
						// Crit effects appear only when no target took positive damage, but the
						// shake and crit sound follow any crit flag.
						if (!this.hasCrit) {
							EffectAnimation critEffect = new EffectAnimation(
									10);
							resultEffects.addElement(critEffect);
							critEffect = new EffectAnimation(
									target.getCenterX(), target.getCenterY());
							resultEffects.addElement(critEffect);
						}

						hasShake = true;
						hasCritSound = true;
					}

					if (this.missFlags[missFlag] == 0) {
						EffectAnimation dodgeEffect = new EffectAnimation(
								target, 3);
						resultEffects.addElement(dodgeEffect);
						dodgeEffect = new EffectAnimation(target, 8);
						resultEffects.addElement(dodgeEffect);
						hasHit = true;
					} else if (this.blockFlags[missFlag] == 1) {
						EffectAnimation blockEffect = new EffectAnimation(
								target, 7);
						resultEffects.addElement(blockEffect);
						blockEffect = new EffectAnimation(target, 2);
						resultEffects.addElement(blockEffect);
						if (target.isPlayer()) {
							blockEffect = new EffectAnimation(target, 14);
							resultEffects.addElement(blockEffect);
						}

						hasBlock = true;
					}

					if (this.damages[missFlag] != 0) {
						int type = target.getModelId();
						EffectAnimation hitEffect;
						// These three model ids get effect kind 29 instead of 6, so the kind-6
						// death check in `update` does not run for them.
						if (type != 293 && type != 39 && type != 301) {
							hitEffect = new EffectAnimation(target, 6);
						} else {
							hitEffect = new EffectAnimation(target, 29);
						}

						resultEffects.addElement(hitEffect);
						// Player-side skills always use the crit style for their damage numbers.
						boolean crit = this.critFlags[missFlag] == 1 || this.isPlayerSide;
						EffectAnimation damageEffect = new EffectAnimation(
								damages[missFlag], target.getX(),
								computeLabelX(target, crit), crit);
						resultEffects.addElement(damageEffect);
						hasDamage = true;
					}

					int hp = target.getAttribute((byte) 31);
					// The new attribute 31 is old HP plus damage, clamped to 0 and to attribute 4.
					// Example: HP 50 with damage -80 gives 0, and the finishing kind-6 effect then
					// kills the unit. Units already at 0 HP are not changed.
					if (hp > 0 && damages[missFlag] != 0) {
						int added = damages[missFlag] + hp;
						if (added < 0) {
							added = 0;
						}

						if (added > target.getAttribute((byte) 4)) {
							added = target.getAttribute((byte) 4);
						}

						target.setAttribute((byte) 31, added);
						EffectAnimation hpEffect = new EffectAnimation(
								target, 26, hp);
						resultEffects.addElement(hpEffect);
					}

					int mp = target.getAttribute((byte) 33);
					// Only player targets get the kind-27 effect, which is given the old value.
					if (mp != this.hitDamages[missFlag]) {
						int newVal = this.hitDamages[missFlag];
						if (newVal < 0) {
							newVal = 0;
						}

						if (newVal > 100) {
							newVal = 100;
						}

						target.setAttribute((byte) 33, newVal);
						if (target.isPlayer()) {
							EffectAnimation mpEffect = new EffectAnimation(
									target, 27, mp);
							resultEffects.addElement(mpEffect);
						}
					}
				}

				missFlag = owner.getAttribute((byte) 33);
				if (missFlag != this.level) {
					int newVal = this.level;
					if (newVal < 0) {
						newVal = 0;
					}

					if (newVal > 100) {
						newVal = 100;
					}

					owner.setAttribute((byte) 33, newVal);
					if (owner.isPlayer()) {
						EffectAnimation ownerMpEffect = new EffectAnimation(
								owner, 27, missFlag);
						resultEffects.addElement(ownerMpEffect);
					}
				}

				if (hasShake) {
					EffectAnimation shakeEffect = new EffectAnimation(40);
					resultEffects.addElement(shakeEffect);
				}

				if (hasCritSound) {
					BattleScreen.playSound("crit");
				}

				if (hasBlock) {
					BattleScreen.playSound("block");
				}

				if (hasHit) {
					BattleScreen.playSound("dodge");
				}

				int effectI = this.isPlayerSide ? attackerY : attackerX;
				boolean soundOn = !owner.isPlayer() || !this.isPlayerSide || hasDamage;

				// Frames of effect type 2 spawn only when some target took damage; the sound plays
				// under its own rule.
				loadSkillFrames(effectI, 2, targets, hasDamage, soundOn);
				if (hasDamage) {
					if (isMultiHit) {
						activeKeyframes = hitKeyframes;
						keyframeIndex = -1;
					} else if (this.isPlayerSide) {
						activeKeyframes = dodgeKeyframes;
						keyframeIndex = -1;
					}
				}

				if (owner.isPlayer()) {
					if (this.isPlayerSide) {
						phase = 8;
					} else {
						phase = 11;
					}
				} else if (cutInEffect != null) {
					phase = 10;
				} else {
					phase = 11;
				}
			} else if (phase == 8) {
				advanceAnimation();
				advanceColorFilter();
				// When the animation ends it is released, and the fade-in keyframes are picked:
				// crit keyframes for multi-hit, death keyframes otherwise.
				if (animBundle != null && animBundle.finished) {
					if (this.isPlayerSide) {
						if (isMultiHit) {
							activeKeyframes = critKeyframes;
						} else {
							activeKeyframes = deathKeyframes;
						}

						keyframeIndex = -1;
						stepCounter = -1;
						phase = 13;
					} else {
						phase = 11;
					}

					animBundle.release();
					animBundle = null;
				}
			} else if (phase == 13) {
				advanceAnimation();
				advanceColorFilter();
				owner.fading = true;
				stepCounter++;
				// The fade-in is the reverse of phase 12: alpha 51, 102, 153, 204, then fully
				// shown.
				if (stepCounter < 5) {
					owner.alpha = stepCounter * 255 / 5;
				} else {
					owner.alpha = 255;
					owner.fading = false;
					owner.highlighted = true;
					owner.showShadow = true;
					phase = 9;
				}
			} else if (phase == 9) {
				advanceAnimation();
				advanceColorFilter();
				// Layers and overlay are restored only after the last colour keyframe, so the tint
				// never cuts off mid-fade.
				if (activeKeyframes == null) {
					GameFunction.getBattle().resetLayers();
					GameFunction.getBattle().clearOverlay();
					phase = 11;
				}
			} else if (phase == 10) {
				advanceAnimation();
				if (cutInEffect.finished) {
					phase = 11;
				}
			} else if (phase == 11) {
				advanceAnimation();
				// Finishes only after every effect vector is empty and the coin animation has
				// ended, so all result visuals play out first.
				this.isFinished = resultEffects.size() + hitEffects.size()
						+ effects.size() == 0 && particleFrames == null;
				if (this.isFinished) {
					GameFunction.getBattle().setScore(comboCount);
					for (Actor a : targets) {
						if (a.shouldClearHighlight()) {
							a.highlighted = false;
						}
					}

					if (overlayBitmap != null) {
						overlayBitmap.release();
					}

					if (speedLineEffect != null) {
						speedLineEffect.release();
						speedLineEffect = null;
					}

					if (cutInEffect != null) {
						cutInEffect.release();
						cutInEffect = null;
					}
				}
			}
		}

		if (this.frameCounter == 0 || this.frameCounter == this.totalFrames - 1) {
			System.out.println("");
		}

		// Counts every call, including calls before `reset` and while paused.
		this.frameCounter++;
		return totalDamage;
	}

	/**
	 * Draws in fixed layers, each over the previous: speed lines, hit effects, cut-in, skill
	 * animation, portrait and name banner, result effects, the shrinking square, the hit flash,
	 * coins and combo text, then the tutorial.
	 */
	public final void draw(Graphics g) {
		if (speedLineEffect != null) {
			speedLineEffect.draw(g);
		}

		for (int i = 0; i < hitEffects.size(); i++) {
			EffectAnimation effect = (EffectAnimation) hitEffects.get(i);
			effect.draw(g);
		}

		if (cutInEffect != null) {
			cutInEffect.draw(g);
		}

		if (animBundle != null) {
			animBundle.draw(g);
		}

		if (overlayIndex >= 0) {
			// A translucent row sets the shared paint alpha and then puts it back to 255, so later
			// layers are drawn opaque.
			if (slideTable[overlayIndex][1] < 255) {
				g.getPaint().setAlpha(slideTable[overlayIndex][1]);
				g.drawImageTransformed(overlayBitmap, slideTable[overlayIndex][0],
						500, 2, 36);
				g.getPaint().setAlpha(255);
			} else {
				g.drawImageTransformed(overlayBitmap, slideTable[overlayIndex][0],
						500, 2, 36);
			}
			if (fadeTable[overlayIndex][1] < 255) {
				int alpha = fadeTable[overlayIndex][1];
				g.getPaint().setAlpha(alpha);
				g.drawImageScaled(skillNameBg,
						fadeTable[overlayIndex][0], 490, 1.0F,
						alpha / 255.0F, 6, g.getPaint());
				g.drawOutlinedString(skillName, 240, 490, 1, -1, -16777216, 35);
				g.getPaint().setAlpha(255);
			} else {
				g.drawImage(skillNameBg, fadeTable[overlayIndex][0],
						490, 6);
				g.drawOutlinedString(skillName, 240, 490, 1, -1, -16777216, 35);
			}
		}

		for (int i = 0; i < resultEffects.size(); i++) {
			EffectAnimation effect = (EffectAnimation) resultEffects.get(i);
			effect.draw(g);
		}

		if (prevArcPath != null) {
			strokePaint.setAlpha(150);
			g.getCanvas().drawPath(prevArcPath, strokePaint);
		}

		if (arcPath != null) {
			strokePaint.setAlpha(255);
			g.getCanvas().drawPath(arcPath, strokePaint);
			// The final tap square is outlined together with the shrinking square, so the player
			// can see the target.
			g.getCanvas().drawRect(targetRect.x, targetRect.y,
					targetRect.x + targetRect.width,
					targetRect.y + targetRect.height, strokePaint);
		}

		if (flashAlpha > 0) {
			fillPaint.setAlpha(flashAlpha);

			g.getCanvas().drawRect(targetRect.x, targetRect.y,
					targetRect.x + targetRect.width,
					targetRect.y + targetRect.height, fillPaint);
		}

		if (particleFrames != null) {
			for (int j = 0; j < particleFrames.length; j++) {
				int[] particle = particleFrames[j];
				g.drawImageAlpha(BattleScreen.comboCoins[particle[0]], particle[1],
						particle[2], particle[3], 3);

				// The "+value" label shows only in the blinking steps, once the label y is
				// positive, and only for coins worth something.
				if (particle[5] > 0 && particle[4] > 0) {
					g.drawOutlinedString("+" + particle[4], particle[1], particle[5], 1,
							-256, -16777216, AudioManager.defaultFont.size);
				}
			}

			if (comboText != null) {
				// `comboStep` has already been advanced for this frame; it is at most 35, which
				// the 36-row style table covers.
				textPaint
						.setTextSize(comboTextStyles[comboStep][1] + 15);
				g.drawText(String.valueOf(comboCount), targetRect.x - 30,
						targetRect.y - 80, -65536, textPaint);
				textPaint
						.setTextSize(comboTextStyles[comboStep][1]);
				g.drawText("hit", targetRect.x + 20, targetRect.y - 80,
						-65536, textPaint);
				// The style's colour offset is added to all three channels, brightening the combo
				// name.
				int hueOffset = comboTextStyles[comboStep][0];
				textPaint
						.setColorFilter(new ColorMatrixColorFilter(
								new ColorMatrix(new float[] { 1.0F, 0.0F,
										0.0F, 0.0F, hueOffset, 0.0F, 1.0F,
										0.0F, 0.0F, hueOffset, 0.0F, 0.0F,
										1.0F, 0.0F, hueOffset, 0.0F, 0.0F,
										0.0F, 1.0F, 0.0F })));
				g.drawText(this.comboText, targetRect.x - 30,
						targetRect.y - 30, -1, textPaint);
			}
		}

		if (guideShown && guideStage >= 0) {
			if (guideBubble != null && guideText != null) {
				// The bubble sits centred 10 pixels above the top edge of the tap square.
				int bubbleX = centerPoint.x - guideBubble.getWidth() / 2;
				int bubbleY = centerPoint.y - skillRadius / 2 - 10
						- guideBubble.getHeight();
				g.drawImage(guideBubble, bubbleX, bubbleY);
				guideText.draw(g, bubbleX + 20, bubbleY + 20, -1,
						25750);
				g.drawImage(Images.okButton,
						guideButtonRect.x, guideButtonRect.y);
				int buttonX = guideButtonRect.x;
				String buttonText = "知道了";
				g.drawOutlinedString(buttonText,
						guideButtonRect.width / 2 + buttonX,
						guideButtonRect.y + guideButtonRect.height - 10, 1,
						-1, -16777216, 18);
			}

			// The stage-1 hint pulses with a triangle wave from 0 to 8 and back, every 32 game
			// frames.
			if (guideStage == 1) {
				Images.drawHintText(g, "点击中心", targetRect,
						Math.abs(GameView.frameCounter / 2 % 16 - 8), 0,
						-1, -16777216);
			}
		}
	}

	public final boolean isFinished() {
		return this.isFinished;
	}

	/**
	 * Must be called before `update` does anything beyond counting frames.
	 */
	public final void reset() {
		this.isStarted = true;
		this.frameCounter = 0;
	}

	/**
	 * Enables the minigame only when the base score is positive, the battle runs at normal speed,
	 * no target took positive damage, and the owner is the player using a player-side skill.
	 */
	public final void updateBattleFlags() {
		showCombo = comboTotal > 0
				&& BattleScreen.speedMultiplier == 1
				&& !hasCrit
				&& owner.isPlayer()
				&& isPlayerSide;
	}
}
