/*
 * Runs one turn-based battle screen. A start packet, read by beginBattle or by startBattle and
 * startScriptedBattle (which share a second field order), is decoded into parallel per-side arrays
 * and turned into Actor units placed on fixed screen slots; its effect records go to pendingEvents
 * along with the sounds and effect images they name. init copies those records into actionQueue,
 * and cycle then drives a byte state machine: 0 zooms the stage in, 1 fades the enemies in, 2
 * blinks a warning, 3 counts down, 4 plays the queue head by head, and finishBattle usually moves
 * on to 5, 6 or 7 with a result popup. paint reads the same state to draw the stage, the units in
 * two layers around an optional overlay, the current queue head and the warning. Most battle state
 * is static (units, queues, sound and image maps, reward figures from applyRewards), so loadAssets
 * must run before the first battle, and release or resetBattle tears that state down between
 * battles.
 */
package com.galvoria.brave;

import android.content.res.AssetFileDescriptor;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.media.SoundPool;
import android.util.Log;

import engine.core.platform.PlatformService;
import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.graphics.NinePatch;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.gamefunction.reward.RewardNotice;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.RewardItem;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.ImageFrame;
import com.mibetra.brave.ui.panel.ImageFrame;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.ChestItem;
import com.mibetra.brave.ui.panel.TextLabel;
import com.mibetra.brave.ui.panel.Panel;
import com.mibetra.brave.ui.panel.Placement;
import com.mibetra.brave.ui.panel.SpritePanel;
import com.mibetra.brave.ui.panel.TextLabel;
import com.mibetra.brave.ui.panel.Widget;
import com.analytics.client.session.AnalyticsSession;
import com.galvoria.brave.handler.ConfigStore;
import com.galvoria.brave.handler.ExpBookItem;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.PackedResourceReader;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.core.UnitHelper;
import com.galvoria.brave.a.chat.AbstractUnit;
import com.galvoria.brave.a.chat.Actor;
import com.galvoria.brave.core.unit.UnitCache;
import com.galvoria.brave.graphics.BitmapFont;
import com.galvoria.brave.font.BitmapFontLoader;
import com.galvoria.brave.font.FontFace;
import com.galvoria.brave.entity.Avatar;
import com.galvoria.brave.net.Packet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Vector;

/**
 * 
 * 战斗画面
 *
 */
public final class BattleScreen extends GameFunction {
    /**
     * Images drawn by paint and by the static draw helpers. loadAssets fills every one of them, so
     * it must run before any of them is used; an exception inside loadAssets leaves the images
     * after the failing asset null.
     */
    public static GameImage warningBg;
    /**
     * Four frames indexed by warningType. beginBattle sets 1 when the packet's warning field is
     * -1, 2 when it is 1, and 0 otherwise, then 3 when any enemy is a boss. paint draws the chosen
     * frame in state 2.
     */
    public static GameImage[] warningFrames;
    public static GameImage panelImage;
    public static GameImage hpBar;
    public static GameImage mpBar;
    public static GameImage jobPanel;
    public static GameImage[] jobIcons;
    public static GameImage flashImage;
    public static GameImage[] ballEffects;
    public static GameImage[] burstEffects;
    public static GameImage blockEffectIcon;
    public static BitmapFont font;
    public static GameImage[] mpFrames;
    public static GameImage[] speedIcons;
    public static GameImage[] comboCoins;
    public static GameImage buffAttrBg;
    public static GameImage[] slashEffects;
    /**
     * Drawn behind the crit banner only for a streak of 3 at combo depth 1.
     */
    private static GameImage critBg;
    /**
     * Four crit images. drawCritBanner draws entries 0 up to criticalStreak, so a streak must stay
     * between 0 and 3.
     */
    private static GameImage[] critIcons;
    /**
     * Set on every state-4 step from the head of actionQueue (action.update or
     * ZoneInfo.defaultKind) and reset to 0 by prepareBattle. paint reads it to pick the screen
     * shake: 1 loops through shakeOffsets, and 2 and 3 step shakeFrame up to the last entry of
     * their tables.
     */
    public static int effectKind;
    /**
     * Reward figures written by applyRewards and topped up by money (type 0) and honor (type 3)
     * notices. finishBattle shows them in its result popups; seeRange is only logged.
     */
    private static int moneyGain;
    private static int expGain;
    private static int seeRange;
    private static int honorGain;
    /**
     * The action whose first step cycle last ran; it is set before that action's reset and first
     * update.
     */
    static BattleSkillEffect activeTurn;
    /**
     * A follow-up start packet. Once actionQueue is empty, cycle decodes it with startBattle,
     * replays it through prepareBattle and then clears it; reset also clears it.
     */
    public static Packet pendingStart;
    public static short pendingHeader;
    /**
     * Units of each side, one per flag byte equal to 1, in slot order, built by buildFriendlyUnits
     * and buildEnemyUnits. resetBattle releases and nulls them, so the finders return null between
     * battles.
     */
    public static Actor[] friendlyUnits;
    public static Actor[] enemyUnits;
    /**
     * 1-based slot numbers of the occupied flags (see bytesToIndices). Each becomes its unit's
     * unitType. They must be set before the unit builders run, because the builders read them by
     * unit index.
     */
    public static int[] enemySlots;
    public static int[] friendlySlots;
    public static FontFace primaryFace;
    public static FontFace secondaryFace;
    /**
     * Damage digit strips with five rows each. digitRow selects a row in these two arrays and in
     * digitMetrics together.
     */
    public static GameImage[] hpAddIcons;
    public static GameImage[] hpDecIcons;
    /**
     * For each row, eleven (source x, width) pairs: pair 0 is a sign and pairs 1 to 10 are digits
     * 0 to 9, in the mapping of charIndex.
     */
    public static int[][] digitMetrics;
    /**
     * Twelve frames. applyRewards gives the last one to the enemy that drops the gold.
     */
    public static GameImage[] goldBags;
    public static GameImage[] treasureIcons;
    /**
     * Holds the same image objects as treasureIcons, because loadAssets copies the references.
     */
    public static GameImage[] treasureCopies;
    public static GameImage monsterHpBar;
    public static GameImage[] bossHpBars;
    public static GameImage bossHpBg;
    /**
     * Created in beginBattle for up to 10 streams and released and nulled by resetBattle.
     * loadSound assumes it exists, while playSound, pauseSound, resumeSound and updateSoundRates
     * do nothing when it is null.
     */
    public static SoundPool soundPool;
    /**
     * Track name handed to PlatformService. beginBattle picks the boss or the normal track,
     * scripted and replayed battles use talk1, finishBattle switches to win or fail, and init
     * loads and loops it unless it is empty.
     */
    public static String currentBgm = "";
    /**
     * Set when finishBattle shows a result popup. It is cleared on the exitWhenDone path and by
     * resume and release.
     */
    public static boolean resultShown = false;
    /**
     * When true, finishBattle switches straight to returnFunction, with no music change, no
     * reports sent and no result popup.
     */
    private static boolean exitWhenDone = false;
    /**
     * Decoded BattleSkillEffect, ZoneInfo and Reserved records for the current battle. buildTurnQueue
     * copies them into actionQueue.
     */
    public static Vector pendingEvents = new Vector<>();
    /**
     * -1 means no battle. The start decoders set it from the packet's first int, and resetBattle
     * puts -1 back.
     */
    public static int battleId = -1;
    /**
     * Sound name to SoundPool id, filled by loadSound. A name without an id is not played.
     */
    public static Map soundIds = new HashMap<>();
    /**
     * Sound name to the stream id of its latest play, so updateSoundRates can retime sounds
     * already playing. Playing the same name again overwrites the entry.
     */
    public static Map soundStreams = new HashMap<>();
    /**
     * Effect image name (without the be_ prefix) to its image. beginBattle loads each name once,
     * and resetBattle recycles the images.
     */
    public static Map beImages = new HashMap<>();
    /**
     * Names in load order. resetBattle walks this list rather than the map to recycle and remove
     * each image.
     */
    public static Vector beImageKeys = new Vector<>();
    /**
     * For each skill type (0 to 16, set in loadAssets), three sound names, with null where a slot
     * has none. beginBattle loads every non-null name for the skill types found in its records.
     */
    public static Map cueSounds = new HashMap<>();
    /**
     * For each skill type, a list of frame names. beginBattle loads each name of a list with more
     * than one entry as the asset be_<name>, so one-name lists and null lists load nothing there.
     */
    public static Map primarySounds = new HashMap<>();
    public static Map secondarySounds = new HashMap<>();
    public static Map tertiarySounds = new HashMap<>();
    public static int warningType = 0;
    /**
     * One icon per attribute code, keyed by the int value of each key of
     * AbstractUnit.shortAttributeNames.
     */
    public static Map buffAttrIcons = new HashMap<>();
    /**
     * Frame count for the intro states 0, 1 and 2. Each state resets it to 0 on leaving. It
     * indexes scaleCurve, fadeSteps and alphaSteps, so every state keeps it below the length of
     * its own table.
     */
    public static int frameCounter = 0;
    /**
     * When true, state 1 goes straight to the countdown. When false, state 2 plays the warning
     * sound and blinks until this turns true or alphaSteps runs out.
     */
    public static boolean battleReady = false;
    /**
     * When true, the enemy fade of state 1 ends on its first frame at full alpha.
     */
    public static boolean skipAnimations = false;
    /**
     * When true, the stage zoom of state 0 ends on its first frame. cycle sets it when it hands
     * over to a queued start, and release clears it.
     */
    public static boolean fastForward = false;
    /**
     * Only ever 0 or 1 (see setPlayerId). It is sent as the second int of every battle request.
     */
    private static int playerId = 0;
    /**
     * A start packet held by queueBattle while startQueued is true. cycle hands it over once
     * actionQueue is empty.
     */
    private static Packet queuedStart = null;
    private static boolean startQueued = false;
    /**
     * Items read by applyRewards. finishBattle adds a chest to a non-PK win when the list is not
     * empty.
     */
    private static List lootDrops = new ArrayList<>();
    /**
     * True only when beginBattle reads mode byte 1. It shifts enemy placement and is passed to
     * each enemy's appearance; the other two decoders force it to false.
     */
    public static boolean hardMode = false;
    /**
     * Return function to use at the next init, or -1 for none. init applies it unless the battle
     * result is 1, and clears it in both cases.
     */
    private static int exitFunction = -1;
    /**
     * Read by beginBattle. On a loss outside PK mode it selects the stamina message ahead of the
     * level-based ones.
     */
    private static boolean noStamina = false;
    /**
     * Number of logic passes cycle makes per frame, and the playback rate given to every sound.
     * getSpeedIcon maps the values 1 to 3 onto icons.
     */
    public static int speedMultiplier = 1;
    /**
     * Integer share of the packet's total exp per enemy; 250 over 3 enemies gives 83. finishBattle
     * resets it to 0.
     */
    public static int expPerEnemy = 0;
    /**
     * Guide stage passed to each action. While it is negative, the skip and speed buttons are
     * visible.
     */
    static int skipLevel = -1;
    public static int battleCounter = 0;
    /**
     * Working copy of pendingEvents for the running battle. buildTurnQueue refills it, cycle
     * consumes its head, onClick may drop a zone head, and paint draws the head in state 4.
     */
    private static Vector actionQueue = new Vector<>();
    /**
     * Hides the skip and speed controls when true; release clears it.
     */
    private static boolean skipDisabled = false;

    /**
     * Battle phase: 0 stage zoom, 1 enemy fade, 2 warning, 3 countdown, 4 action playback, 5
     * result other than win or loss, 6 win, 7 loss, and 8 only briefly while handing over to a
     * queued start.
     */
    public byte state;
    /**
     * Friendly data from the last start packet. The flags array is indexed by slot position and
     * every other array by unit order; prepareBattle rebuilds the units from these arrays.
     */
    private byte[] friendlyFlags;
    private String[] friendlyNames;
    private int[] friendlyClasses;
    private int[] friendlyAttackSets;
    private byte[] friendlyPosBytes;
    private int[] friendlySkillIds;
    private int[] friendlyStats;
    private byte[] friendlyTraits;
    private int[] friendlyScores;
    private int[] friendlyLevels;
    /**
     * Enemy counterparts, indexed the same way. Enemies carry no scores or levels.
     */
    private byte[] enemyFlags;
    private String[] enemyNames;
    private int[] enemyClasses;
    private int[] enemyAttackSets;
    private byte[] enemyPosBytes;
    private int[] enemySkillIds;
    private int[] enemyStats;
    private byte[] enemyTraits;
    /**
     * 19 screen positions indexed by slot number, filled by buildPositions. Friendly units use
     * their own slot number; enemies use their slot number plus 9.
     */
    public int[] slotX;
    public int[] slotY;
    /**
     * Opened on stage.img the first time loadStageImage needs it, and kept for later battles until
     * release drops it.
     */
    private PackedResourceReader stageArchive;
    private int stageId;
    /**
     * Stage background. paint draws nothing behind the units while it is null.
     */
    private GameImage stageImage;
    /**
     * Text from the start packet. It is shown in the PK result popups and in the message box for
     * results other than 0, 1 and 3.
     */
    private String resultDialogue;
    /**
     * Outcome decided before playback: 0 win, 1 loss, 3 ends without a dialog, and any other value
     * shows resultDialogue.
     */
    private int battleResult;
    /**
     * allUnits holds every unit, sorted for drawing. paint draws visibleUnits, then the overlay
     * paint, then frontUnits, so splitUnits can lift chosen units above a darkening overlay.
     */
    private Actor[] allUnits;
    private Actor[] visibleUnits;
    private Actor[] frontUnits;
    /**
     * Function to switch to when the battle is left. It is set by sendBattleRequest, by
     * setReturnFunction, or by init from exitFunction.
     */
    int returnFunction;
    /**
     * Packed battle id sent in the request. Bits 16 to 31 select the chapter and the low 8 bits
     * the map index, and StageManager.stageIndexOf extracts the level.
     */
    private int battleCode;
    /**
     * Index into ShakeTables for the current action. cycle puts it back to 0 when an action ends.
     */
    private int shakeFrame;
    public boolean dirty = false;
    public boolean loaded = false;
    /**
     * 19 zoom factors for state 0, one per frame. They rise to 1.2 and fall back to 1.0, so the
     * stage ends the zoom at its natural size.
     */
    private double[] scaleCurve = {1.0, 1.03, 1.06, 1.09, 1.1, 1.13, 1.15, 1.17, 1.19, 1.2, 1.2, 1.2, 1.18, 1.16,
            1.14, 1.12, 1.1, 1.05, 1.0};
    /**
     * 18 enemy alpha values for state 1, rising from 0 to 255 in steps of 15.
     */
    private int[] fadeSteps = {0, 15, 30, 45, 60, 75, 90, 105, 120, 135, 150, 165, 180, 195, 210, 225, 240, 255};
    /**
     * 48 alpha values for the blinking warning of state 2; the warning ends on its own when the
     * counter reaches the end of this table.
     */
    private int[] alphaSteps = {100, 140, 180, 220, 255, 255, 255, 255, 220, 180, 140, 100, 100, 140, 180, 220, 255,
            255, 255, 255, 220, 180, 140, 100, 100, 140, 180, 220, 255, 255, 255, 255, 220, 180, 140, 100, 100, 140,
            180, 220, 255, 255, 255, 255, 220, 180, 140, 100};
    /**
     * Paint drawn over the whole screen between the two unit layers; null means no overlay.
     */
    private Paint backgroundPaint;
    /**
     * Points gathered with addBonus. When positive, they are sent in a (49, 83) command as the
     * battle finishes.
     */
    public int bonusPoints;
    /**
     * Highest value passed to trackPeak. It is sent in a (49, 84) command when finishBattle shows
     * results.
     */
    private int peakValue;
    private int score;
    /**
     * Currency amount shown in the resurrect dialog when the player has no resurrect item.
     */
    int resurrectCost;
    /**
     * Count of cycle steps spent on the head of actionQueue. 0 means the head has not started yet,
     * so its setup runs on the next step.
     */
    private int stepIndex;
    /**
     * When true, every logic pass of cycle refreshes the scene first.
     */
    private boolean syncing;
    /**
     * Returned by isPrepared. The start decoders set it as their last step; reset, release and the
     * queued-start handover clear it.
     */
    private boolean ready;
    private boolean assetsLoaded;
    /**
     * Milliseconds of state 3 left before playback starts, counted down by GameView.frameDelta.
     */
    private int countdown;
    private Paint shadowPaint;
    private int durationTimer;
    /**
     * 0 is a stage battle, whose map slot is marked done on a win; 1 is a PK battle with its own
     * popups. From 2 up, friendly units face direction 1, and 3 builds no control panel.
     */
    private byte battleMode;
    private int configId;
    /**
     * Sent with the battle request. It also chooses the analytics key form: with the map index for
     * 0, without it otherwise.
     */
    private int variant;
    private boolean controlsEnabled;
    /**
     * Skip and speed controls built by buildTurnQueue. They are closed when a pending start
     * replaces the battle.
     */
    PanelScreen controlPanel;
    private PanelScreen secondPanel;
    /**
     * Set by prepareBattle, so the queue rebuild for a replay adds no second control panel; reset
     * clears it.
     */
    private boolean replaying;

    public BattleScreen() {
        super(2);
        this.backgroundPaint = null;
        this.bonusPoints = 0;
        this.peakValue = 0;
        this.score = 0;
        this.resurrectCost = 0;
        this.stepIndex = 0;
        this.syncing = false;
        this.ready = false;
        this.assetsLoaded = false;
        this.countdown = 0;
        this.shadowPaint = new Paint();
        this.durationTimer = 3000;
        this.battleMode = (byte) 0;
        this.variant = 0;
        this.controlsEnabled = true;
        this.controlPanel = null;
        this.secondPanel = null;
        this.replaying = false;
    }

    /**
     * Maps '+' (43) and '-' (45) to 0 and a digit to its value plus 1; for example '7' (55)
     * becomes 8. The result is the pair index into a digitMetrics row.
     */
    private static int charIndex(char c) {
        return c != 43 && c != 45 ? c - 48 + 1 : 0;
    }

    // counts the occupied slots (flag value 1)
    private static int countFlags(byte[] flags) {
        int count = 0;
        for (byte flag : flags) {
            if (flag == 1) {
                count += 1;
            }
        }
        return count;
    }

    /**
     * Adds the width entry (the odd index) of each character's pair. With row 4, "+12" gives 6 + 8
     * + 9 = 23.
     */
    private static int measureWidth(int[] metrics, String text) {
        int totalWidth = 0;
        char[] characters = text.toCharArray();
        for (int i = 0; i < characters.length; i += 1) {
            totalWidth += metrics[(charIndex(characters[i]) << 1) + 1];
        }
        return totalWidth;
    }

    /**
     * Returns the first friendly unit whose unitType, its slot number, matches; null if none
     * matches or there is no battle.
     */
    public static Actor findFriendlyUnit(int unitType) {
        if (BattleScreen.friendlyUnits != null) {
            for (int i = 0; i < BattleScreen.friendlyUnits.length; i += 1) {
                if (BattleScreen.friendlyUnits[i].unitType == unitType) {
                    return BattleScreen.friendlyUnits[i];
                }
            }
        }
        return null;
    }

    public static void noop() {}

    /**
     * Sends a (49, 1) packet with the battle id, the player id and the variant. The battle
     * instance records the return function, code and variant only if building and sending the
     * packet did not throw; an IOException is dropped without notice and leaves those fields
     * unchanged.
     */
    public static void sendBattleRequest(int battleId, int returnFunction, int variant) {
        try {
            Packet packet = new Packet((byte) 49, (byte) 1);
            packet.writeInt(battleId);
            packet.writeInt(BattleScreen.playerId);
            packet.writeInt(variant);
            AudioManager.send(packet);
            GameFunction.getBattle().returnFunction = returnFunction;
            GameFunction.getBattle().battleCode = battleId;
            GameFunction.getBattle().variant = variant;
        } catch (IOException ex) {
        }
    }

    /**
     * A non-zero flashFrame builds a color matrix that adds flashFrame to red, green and blue,
     * brightening every part of the banner drawn with that paint.
     */
    public static void drawCritBanner(Graphics g, int x, int y, int criticalStreak, int comboDepth, int flashFrame) {
        Paint flashPaint = null;
        if (flashFrame != 0) {
            float[] colorMatrix = new float[]{
                    1.0F, 0.0F, 0.0F, 0.0F, (float) flashFrame, 0.0F, 1.0F, 0.0F, 0.0F, (float) flashFrame,
                    0.0F, 0.0F, 1.0F, 0.0F, (float) flashFrame, 0.0F, 0.0F, 0.0F, 1.0F, 0.0F
            };
            flashPaint = new Paint();
            flashPaint.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(colorMatrix)));
        }
        if (criticalStreak == 3 && comboDepth == 1) {
            g.drawImageWithPaint(BattleScreen.critBg, x + 20, y - 10, 3, flashPaint);
        }
        // Centers on the combined width of all four crit images, whatever streak is shown, so the
        // banner's left edge stays put as the streak grows.
        int totalWidth = 0;
        for (int i = 0; i < BattleScreen.critIcons.length; i++) {
            totalWidth += BattleScreen.critIcons[i].getWidth();
        }
        int xPos = x - totalWidth / 2;
        // Draws images 0 up to criticalStreak - 1 side by side. A streak of 2 draws images 0 and
        // 1, and image 2 then follows at the running x position.
        for (int i = 0; i < criticalStreak; i++) {
            g.drawImageWithPaint(BattleScreen.critIcons[i], xPos, y, 36, flashPaint);
            xPos += BattleScreen.critIcons[i].getWidth();
        }

        // At a combo depth above 1, a faint copy of the last image is drawn one image height
        // higher through drawImageZoomed, with alpha equal to the depth times 5 (30 at depth 6).
        if (comboDepth > 1) {
            Paint faintPaint = new Paint();
            faintPaint.setAlpha(comboDepth * 5);
            g.drawImageZoomed(BattleScreen.critIcons[criticalStreak], xPos,
                    y - BattleScreen.critIcons[criticalStreak].getHeight(), comboDepth, 1.0F, 20, faintPaint);
        }
        // The image matching the streak itself ends the row at the running x position.
        g.drawImageWithPaint(BattleScreen.critIcons[criticalStreak], xPos, y, 36, flashPaint);
    }

    /**
     * text must parse as an int. A positive value gains a '+' and uses the add strip; zero and
     * negative values use the decrease strip, with the '-' already in the text.
     */
    public static void drawDamageNumber(Graphics g, String text, int x, int y, int digitRow) {
        GameImage iconImage;
        if (Integer.parseInt(text) > 0) {
            text = "+" + text;
            iconImage = BattleScreen.hpAddIcons[digitRow];
        } else {
            iconImage = BattleScreen.hpDecIcons[digitRow];
        }
        int[] metrics = BattleScreen.digitMetrics[digitRow];
        // Centers horizontally on x and vertically on y. With row 4, "-5" measures 6 + 9 = 15, so
        // drawing starts at x - 7.
        int drawX = x - (BattleScreen.measureWidth(metrics, text) >> 1);
        int drawY = y - (iconImage.getHeight() >> 1);
        char[] characters = text.toCharArray();
        for (int i = 0; i < characters.length; i += 1) {
            int charIndex = BattleScreen.charIndex(characters[i]);
            // Copies the glyph's column from the strip (x from the even entry, width from the odd
            // one, full image height), then moves right by that width.
            g.drawRegion(iconImage, metrics[charIndex << 1], metrics[(charIndex << 1) + 1], iconImage.getHeight(), 0,
                    drawX, drawY, 20);
            drawX += metrics[(charIndex << 1) + 1];
        }
    }

    /**
     * Used by cycle to load pendingStart. The layout differs from beginBattle: a byte and an int
     * are skipped after the dialogue, and scores and levels follow the friendly traits. Its events
     * are zone records only. ready is set last, so isPrepared turns true only once everything is
     * in place.
     */
    public static void startBattle(Packet packet) {
        SceneHelper.getInstance().dismissAll();
        BattleScreen.hardMode = false;
        // The assignment stores the id in battleId before initBattleState marks the player as in
        // battle.
        BattleScreen.initBattleState(BattleScreen.battleId = packet.readInt());
        String resultText = packet.readString();
        // This byte and this int are read only to keep the packet position in step with the
        // layout.
        packet.readByte();
        packet.readInt();
        int stageId = packet.readInt();
        byte[] friendlyFlags = packet.readBytes();
        byte[] enemyFlags = packet.readBytes();
        String[] friendlyNames = packet.readStrings();
        int[] friendlyClasses = packet.readInts();
        int[] friendlyAttackSets = packet.readInts();
        byte[] friendlyPosBytes = packet.readBytes();
        int[] friendlySkillIds = packet.readInts();
        int[] friendlyStats = packet.readInts();
        byte[] friendlyTraits = packet.readBytes();
        int[] friendlyScores = packet.readInts();
        int[] friendlyLevels = packet.readInts();
        // Slot numbers must be ready before setFriendlyData, because its unit builder reads them
        // by unit index.
        BattleScreen.friendlySlots = bytesToIndices(friendlyFlags);
        String[] enemyNames = packet.readStrings();
        int[] enemyClasses = packet.readInts();
        int[] enemyAttackSets = packet.readInts();
        byte[] enemyPosBytes = packet.readBytes();
        int[] enemySkillIds = packet.readInts();
        int[] enemyStats = packet.readInts();
        byte[] enemyTraits = packet.readBytes();
        BattleScreen.enemySlots = bytesToIndices(enemyFlags);
        GameFunction.getBattle().setFriendlyData(friendlyFlags, friendlyNames, friendlyClasses, friendlyAttackSets,
                friendlyPosBytes, friendlySkillIds, friendlyStats, friendlyTraits, friendlyScores, friendlyLevels);
        GameFunction.getBattle().setEnemyData(enemyFlags, enemyNames, enemyClasses, enemyAttackSets, enemyPosBytes,
                enemySkillIds, enemyStats, enemyTraits);
        // Drops any earlier battle's records, so only this packet's zone records reach
        // pendingEvents.
        pendingEvents.clear();
        loadEffects(packet);
        // Slot positions must exist before applyPositions indexes them.
        GameFunction.getBattle().buildPositions();
        GameFunction.getBattle().loadStageImage(stageId);
        GameFunction.getBattle().applyPositions(friendlyFlags, enemyFlags);
        GameFunction.getBattle().resultDialogue = resultText;
        GameFunction.getBattle().ready = true;
    }

    /**
     * Plays only when platform sound is on and the name was loaded: volume 1 on both channels,
     * priority 1, no loop, and a playback rate equal to speedMultiplier.
     */
    public static void playSound(String soundName) {
        PlatformService.getInstance();
        if (PlatformService.soundEnabled) {
            Integer soundId = (Integer) BattleScreen.soundIds.get(soundName);
            if (soundId != null && BattleScreen.soundPool != null) {
                int streamId = BattleScreen.soundPool.play(soundId, 1.0F, 1.0F, 1, 0, BattleScreen.speedMultiplier);
                // The stream id is kept so a later speed change can retime this sound through
                // updateSoundRates.
                BattleScreen.soundStreams.put(soundName, streamId);
            }
        }
    }

    public static void setExitWhenDone(boolean exitWhenDone) {
        BattleScreen.exitWhenDone = exitWhenDone;
    }

    /**
     * Moves each unit, looked up by slot, onto a slot position. Friendly indices and friendlySlots
     * come from the same flags, so each friendly unit lands on its own slot.
     */
    private void applyPositions(byte[] friendlyFlags, byte[] enemyFlags) {
        int positionIndex = 0;
        int[] indices = bytesToIndices(friendlyFlags);

        for (int index = 0; index < BattleScreen.friendlySlots.length; ++index) {
            AbstractUnit unit = UnitHelper.findUnit(BattleScreen.friendlySlots[index], 10);
            if (unit != null) {
                unit.setPosition(slotX[indices[index]], slotY[indices[index]]);
            }
        }

        // in hard mode the enemy formation is shifted forward by one row
        if (BattleScreen.hardMode) {
            // Only the entries from index 3 on are kept, moved to the front and padded with zeros.
            // An enemy flagged at index 3 (slot 4) therefore takes the first enemy position,
            // slotX[10].
            if (enemyFlags.length > 3) {
                byte[] arr = new byte[enemyFlags.length];
                for (int i = 0; i < enemyFlags.length - 3; ++i) {
                    arr[i] = enemyFlags[i + 3];
                }
                for (int i = enemyFlags.length - 3; i < enemyFlags.length; ++i) {
                    arr[i] = 0;
                }
                enemyFlags = arr;
            }
            indices = bytesToIndices(enemyFlags);
        } else {
            indices = bytesToIndices(enemyFlags);
        }

        // The n-th enemy takes the n-th occupied index of the flags, shifted or not, offset by 9
        // into the enemy half of slotX.
        while (positionIndex < BattleScreen.enemySlots.length) {
            AbstractUnit unit = UnitHelper.findUnit(BattleScreen.enemySlots[positionIndex], 11);
            if (unit != null) {
                unit.setPosition(slotX[indices[positionIndex] + 9], slotY[indices[positionIndex] + 9]);
            }
            ++positionIndex;
        }
    }

    /**
     * Stores the enemy arrays and builds enemyUnits from them. enemySlots must already hold this
     * packet's slot numbers.
     */
    private void setEnemyData(byte[] enemyFlags, String[] enemyNames, int[] enemyClasses, int[] enemyAttackSets,
            byte[] enemyPosBytes, int[] enemySkillIds, int[] enemyStats, byte[] enemyTraits) {
        this.enemyFlags = enemyFlags;
        this.enemyNames = enemyNames;
        this.enemyClasses = enemyClasses;
        this.enemyAttackSets = enemyAttackSets;
        this.enemyPosBytes = enemyPosBytes;
        this.enemySkillIds = enemySkillIds;
        this.enemyStats = enemyStats;
        this.enemyTraits = enemyTraits;
        buildEnemyUnits();
    }

    /**
     * Stores the friendly arrays and builds friendlyUnits from them. friendlySlots must already
     * hold this packet's slot numbers.
     */
    private void setFriendlyData(byte[] friendlyFlags, String[] friendlyNames, int[] friendlyClasses,
            int[] friendlyAttackSets, byte[] friendlyPosBytes, int[] friendlySkillIds, int[] friendlyStats,
            byte[] friendlyTraits, int[] friendlyScores, int[] friendlyLevels) {
        this.friendlyFlags = friendlyFlags;
        this.friendlyNames = friendlyNames;
        this.friendlyClasses = friendlyClasses;
        this.friendlyAttackSets = friendlyAttackSets;
        this.friendlyPosBytes = friendlyPosBytes;
        this.friendlySkillIds = friendlySkillIds;
        this.friendlyStats = friendlyStats;
        this.friendlyTraits = friendlyTraits;
        this.friendlyScores = friendlyScores;
        this.friendlyLevels = friendlyLevels;
        buildFriendlyUnits();
    }

    /**
     * The same search as findFriendlyUnit, over the enemy side.
     */
    public static Actor findEnemyUnit(int unitType) {
        if (BattleScreen.enemyUnits != null) {
            for (int i = 0; i < BattleScreen.enemyUnits.length; i += 1) {
                if (BattleScreen.enemyUnits[i].unitType == unitType) {
                    return BattleScreen.enemyUnits[i];
                }
            }
        }
        return null;
    }

    /**
     * Ends the battle for the local player. Stamina is set back to 2000 and both sides' actors are
     * released. The player's own battle units are then re-entered and activated, with their bars
     * hidden and their state cleared.
     */
    public static void resetBattle() {
        BattleScreen.battleId = -1;
        GameState.LocalPlayer.stamina = 2000;
        if (BattleScreen.friendlyUnits != null) {
            for (Actor unit : BattleScreen.friendlyUnits) {
                unit.release();
            }
        }
        if (BattleScreen.enemyUnits != null) {
            for (Actor unit : BattleScreen.enemyUnits) {
                unit.release();
            }
        }
        BattleScreen.friendlyUnits = null;
        BattleScreen.enemyUnits = null;
        GameState.LocalPlayer.encounter();
        for (int i = 0; GameState.LocalPlayer.battleUnits != null && i < GameState.LocalPlayer.battleUnits.size(); i += 1) {
            Actor p = (Actor) GameState.LocalPlayer.battleUnits.elementAt(i);
            p.enter();
            p.active = true;
            p.showBars = false;
            p.clearState();
        }
        // Undoes the BATTLEFLG 1 written by initBattleState.
        ConfigStore.putInt("BATTLEFLG", 0);
        BattleScreen.pendingEvents.removeAllElements();
        // The pool is released here and rebuilt by the next beginBattle. The id maps are cleared
        // with it because their ids belong to this pool.
        if (BattleScreen.soundPool != null) {
            BattleScreen.soundPool.release();
            BattleScreen.soundPool = null;
        }
        BattleScreen.soundIds.clear();
        BattleScreen.soundStreams.clear();
        // Iterates over the key list rather than the map, so removing map entries inside the loop
        // is allowed. A failing recycle is printed, and its entry is still removed.
        for (String img : (Vector<String>) BattleScreen.beImageKeys) {
            GameImage image = (GameImage) BattleScreen.beImages.get(img);
            if (image != null) {
                try {
                    image.recycle();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            BattleScreen.beImages.remove(img);
        }
        BattleScreen.beImageKeys.clear();
    }

    /**
     * Builds the modal resurrect dialog only when a resurrect item is defined. With that item in
     * the bag the box is 280 high and offers the item; otherwise it is 200 high and offers the
     * currency cost. Either box is centered on the 800-pixel screen, e.g. top = (800 - 280) / 2 =
     * 260.
     */
    static void showResurrectDialog(BattleScreen battle) {
        Panel panel = new Panel();
        panel.setFlags(Widget.DEFAULT_STYLE);
        panel.setBounds(new Rect2(0, 0, 480, 800));
        int height = 200;
        Avatar item = GameState.resurrectItem;
        if (item != null) {
            int hasItem;
            if (GameState.LocalPlayer.countItem(item) > 0) {
                hasItem = 1;
            } else {
                hasItem = 0;
            }
            if (hasItem != 0) {
                height = 280;
            }
            int top = (800 - height) / 2;
            NinePatch frame = new NinePatch(Images.dialogFrame.getBitmap(), 300, height);
            frame.setPadding(10, 10, 10, 10);
            ImageFrame background = new ImageFrame(frame.build());
            background.setBounds(new Rect2(90, top, 300, height));
            panel.addChild(background);
            GameImage buttonImage = null;
            GameImage buttonPressedImage = null;
            GameImage closeImage;
            // The button images come from app resources. On failure the exception is printed and
            // the close image stays null.
            try {
                buttonImage = GameImage.fromResource(LoongActivity.instance, bgn.gogohero.dk.R.drawable.btn_blank);
                buttonPressedImage = GameImage.fromResource(LoongActivity.instance, bgn.gogohero.dk.R.drawable.btn_blankp);
                closeImage = GameImage.fromResource(LoongActivity.instance, bgn.gogohero.dk.R.drawable.btn_close);
            } catch (Exception ex) {
                ex.printStackTrace();
                closeImage = null;
            }
            ImageFrame confirmButton = new ImageFrame(buttonImage, buttonPressedImage);
            confirmButton.addListener(new ConfirmExitHandler(battle));
            if (hasItem != 0) {
                TextLabel message = new TextLabel(AudioManager.formatString(bgn.gogohero.dk.R.string.resurrect_with_item,
                        new String[]{AudioManager.colorText(item.getName(), UnitHelper.qualityColor(item.quality))}));
                message.addFlag(Widget.STYLE_CENTER | Widget.STYLE_MULTILINE);
                message.setBounds(new Rect2(100, top + 50, 280, 50));
                panel.addChild(message);
                GameImage icon = item.getTemplate().icon;
                ChestItem itemIcon = new ChestItem(icon);
                itemIcon.setDetail(item.getDetail((AbstractUnit) null));
                itemIcon.setBounds(new Rect2((480 - icon.getWidth()) / 2, top + 110, icon.getWidth(), icon.getHeight()));
                panel.addChild(itemIcon);
                confirmButton.setBounds(new Rect2((480 - buttonImage.getWidth()) / 2, top + 200, buttonImage.getWidth(),
                        buttonImage.getHeight()));
                panel.addChild(confirmButton);
            } else {
                TextLabel message = new TextLabel(AudioManager.formatString(
                        bgn.gogohero.dk.R.string.resurrect_with_currency,
                        new String[]{String.valueOf(GameState.formatCurrency(battle.resurrectCost))}), -1, -16777216);
                message.addFlag(Widget.STYLE_CENTER | Widget.STYLE_MULTILINE);
                message.setBounds(new Rect2(90, top + 60, 300, 20));
                panel.addChild(message);
                confirmButton.setBounds(new Rect2((480 - buttonImage.getWidth()) / 2, top + 120, buttonImage.getWidth(),
                        buttonImage.getHeight()));
                panel.addChild(confirmButton);
            }
            // The caption reuses the confirm button's bounds, so its text sits on the button.
            TextLabel caption = new TextLabel("\u590d\u6d3b", -1, -16777216);
            caption.addFlag(Widget.STYLE_VCENTER | Widget.STYLE_MULTILINE | Widget.STYLE_CENTER | Widget.STYLE_OUTLINE);
            caption.setBounds(confirmButton.getBounds());
            panel.addChild(caption);
            ImageFrame closeButton = new ImageFrame(closeImage, null);
            closeButton.addListener(new ResurrectCloseListener(battle));
            // The close button's right edge is at 390, the right edge of the 300-wide box that
            // starts at x 90.
            closeButton.setBounds(new Rect2(390 - closeImage.getWidth(), top, closeImage.getWidth(),
                    closeImage.getHeight()));
            panel.addChild(closeButton);
            // Named resurrect so that resume can close it by that name.
            PanelScreen screen = new PanelScreen("resurrect", panel, "");
            screen.setModal(true);
            screen.setFlags(Widget.DEFAULT_STYLE);
            screen.getRoot().pack();
            SceneHelper.getInstance().addScreen(screen);
        }
    }

    /**
     * Main start decoder. Besides the units, it reads the mode, outcome, warning, stamina flag,
     * total exp and skill effect records. It sets up sounds and effect images and leaves the
     * instance in state 0 with ready set.
     */
    public static void beginBattle(Packet packet) {
        SceneHelper.getInstance().dismissAll();
        BattleScreen.initBattleState(BattleScreen.battleId = packet.readInt());
        String dialogueText = packet.readString();
        byte type = packet.readByte();
        GameFunction.getBattle().battleMode = type;
        // Mode 1 turns on hard mode for enemy placement and appearance.
        BattleScreen.hardMode = type == 1;
        int outcome = packet.readInt();
        int warning = packet.readInt();
        if (warning == -1) {
            BattleScreen.warningType = 1;
        } else if (warning == 1) {
            BattleScreen.warningType = 2;
        } else {
            BattleScreen.warningType = 0;
        }
        BattleScreen.noStamina = packet.readBoolean();
        int stageId = packet.readInt();
        byte[] friendlyFlags = packet.readBytes();
        byte[] enemyFlags = packet.readBytes();
        String[] friendlyNames = packet.readStrings();
        int[] friendlyClasses = packet.readInts();
        int[] friendlyAttackSets = packet.readInts();
        byte[] friendlyPosBytes = packet.readBytes();
        int[] friendlySkillIds = packet.readInts();
        int[] friendlyStats = packet.readInts();
        byte[] friendlyTraits = packet.readBytes();
        BattleScreen.friendlySlots = bytesToIndices(friendlyFlags);
        String[] enemyNames = packet.readStrings();
        int[] enemyClasses = packet.readInts();
        int[] enemyAttackSets = packet.readInts();
        byte[] enemyPosBytes = packet.readBytes();
        int[] enemySkillIds = packet.readInts();
        int[] enemyStats = packet.readInts();
        byte[] enemyTraits = packet.readBytes();
        // In this layout, friendly scores and levels come after the whole enemy block and are
        // followed by the total exp.
        int[] friendlyScores = packet.readInts();
        int[] friendlyLevels = packet.readInts();
        int totalExp = packet.readInt();
        BattleScreen.enemySlots = bytesToIndices(enemyFlags);
        GameFunction.getBattle().setFriendlyData(friendlyFlags, friendlyNames, friendlyClasses, friendlyAttackSets,
                friendlyPosBytes, friendlySkillIds, friendlyStats, friendlyTraits, friendlyScores, friendlyLevels);
        GameFunction.getBattle().setEnemyData(enemyFlags, enemyNames, enemyClasses, enemyAttackSets, enemyPosBytes,
                enemySkillIds, enemyStats, enemyTraits);
        // Any boss among the enemies switches to the boss track and to warning frame 3, overriding
        // the packet's warning.
        boolean isBossBattle = false;
        for (Actor enemy : BattleScreen.enemyUnits) {
            if (enemy.isBoss()) {
                isBossBattle = true;
                break;
            }
        }
        if (isBossBattle) {
            BattleScreen.currentBgm = "battle_boss";
            BattleScreen.warningType = 3;
        } else {
            BattleScreen.currentBgm = "battle_normal";
        }
        BattleScreen.battleReady = true;
        BattleScreen.skipAnimations = false;
        BattleScreen.pendingEvents.clear();
        // A fresh pool for each battle: up to 10 streams, on stream type 3 (the music stream),
        // with default quality.
        BattleScreen.soundPool = new SoundPool(10, 3, 0);
        BattleScreen.soundIds.clear();
        BattleScreen.soundStreams.clear();
        // soundStreams was just cleared, so no stream changes here.
        BattleScreen.updateSoundRates();
        // Fixed combat sounds loaded for every battle, before the skill-specific ones.
        BattleScreen.loadSound("spellcharge");
        BattleScreen.loadSound("crit");
        BattleScreen.loadSound("monsterskill");
        BattleScreen.loadSound("die");
        BattleScreen.loadSound("block");
        BattleScreen.loadSound("dodge");
        BattleScreen.loadSound("dropcoin");
        HashSet skillTypes = new HashSet<>();
        // Each record is parsed on its own. A record that fails to parse is printed and skipped,
        // and the rest still load.
        short count = packet.readShort();
        for (int i = 0; i < count; i += 1) {
            try {
                BattleSkillEffect action = BattleSkillEffect.fromBytes(packet.readBytes());
                Actor actor = action.owner;
                int effectType;
                // A unit without a current image takes its effect id from the actor; otherwise the
                // id comes from the record's flags.
                if (actor.getCurrentImage() == -1) {
                    effectType = actor.getEffectId();
                } else {
                    effectType = action.flags;
                }
                // Two 10-bit skill types are packed in the effect id, at bits 2 to 11 and bits 12
                // to 21. For example, 0x3004 gives types 1 and 3.
                int subType = effectType >> 2 & 0x3ff;
                skillTypes.add(effectType >> 12 & 0x3ff);
                skillTypes.add(subType);
                BattleScreen.pendingEvents.addElement(action);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Collects the frame names from all three tables for each skill type in use. The set drops
        // duplicates shared by several types.
        HashSet imageNames = new HashSet<>();
        for (Integer skillType : (HashSet<Integer>) skillTypes) {
            String[] sounds = (String[]) BattleScreen.primarySounds.get(skillType);
            if (sounds != null && sounds.length > 1) {
                Collections.addAll(imageNames, sounds);
            }
            sounds = (String[]) BattleScreen.secondarySounds.get(skillType);
            if (sounds != null && sounds.length > 1) {
                Collections.addAll(imageNames, sounds);
            }
            sounds = (String[]) BattleScreen.tertiarySounds.get(skillType);
            if (sounds != null && sounds.length > 1) {
                Collections.addAll(imageNames, sounds);
            }
            // Cue sounds are loaded once per name across all skill types.
            String[] cues = (String[]) BattleScreen.cueSounds.get(skillType);
            if (cues != null) {
                for (String cue : cues) {
                    if (cue != null && !BattleScreen.soundIds.containsKey(cue)) {
                        BattleScreen.loadSound(cue);
                    }
                }
            }
        }
        for (String imageName : (HashSet<String>) imageNames) {
            // Empty padding names, and images already loaded by an earlier battle, are skipped.
            if (imageName != null && !imageName.equals("") && BattleScreen.beImages.get(imageName) == null) {
                GameImage image = GameImage.fromAsset(LoongActivity.instance, "be_" + imageName);
                BattleScreen.beImages.put(imageName, image);
                BattleScreen.beImageKeys.add(imageName);
            }
        }
        // Each friendly unit's own skill sound is preloaded: skill_<animClass>_<subType> for units
        // drawn with class sprites, skill<image> otherwise.
        for (Actor actor : BattleScreen.friendlyUnits) {
            if (actor != null) {
                String soundName;
                if (actor.getCurrentImage() == -1) {
                    soundName = "skill" + "_" + actor.animClass + "_" + actor.subType;
                } else {
                    soundName = "skill" + actor.getCurrentImage();
                }
                if (!BattleScreen.soundIds.containsKey(soundName)) {
                    BattleScreen.loadSound(soundName);
                }
            }
        }
        // Integer division; for example, 250 total exp over 3 enemies gives 83 per enemy.
        BattleScreen.expPerEnemy = totalExp / BattleScreen.enemyUnits.length;
        GameFunction.getBattle().bonusPoints = 0;
        GameFunction.getBattle().score = 0;
        GameFunction.getBattle().peakValue = 0;
        // Positions, then the stage image, then unit placement: applyPositions needs the positions
        // built first.
        GameFunction.getBattle().buildPositions();
        GameFunction.getBattle().loadStageImage(stageId);
        GameFunction.getBattle().applyPositions(friendlyFlags, enemyFlags);
        // State 0 with a zero counter starts the stage zoom on the first cycle.
        GameFunction.getBattle().state = 0;
        BattleScreen.frameCounter = 0;
        GameFunction.getBattle().resultDialogue = dialogueText;
        GameFunction.getBattle().battleResult = outcome;
        GameFunction.getBattle().ready = true;
        SceneHelper.finishLoading();
    }

    /**
     * Opens sound/<name>.ogg from the app assets. A missing file is printed and skipped, leaving
     * no id, so playSound ignores that name. soundPool must already exist.
     */
    private static void loadSound(String soundName) {
        AssetFileDescriptor descriptor;
        try {
            descriptor = LoongActivity.instance.getAssets().openFd("sound/" + soundName + ".ogg");
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        int soundId = BattleScreen.soundPool.load(descriptor, 1);
        BattleScreen.soundIds.put(soundName, soundId);
        // The descriptor is closed once load has been called; a failure to close is only printed.
        try {
            descriptor.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    // maps occupied slot flags to 1-based slot numbers
    private static int[] bytesToIndices(byte[] byteArray) {
        // For example, flags {0, 1, 1, 0, 1} give {2, 3, 5}; any value other than 1 counts as an
        // empty slot.
        int count = BattleScreen.countFlags(byteArray);
        int[] resultArray = new int[count];
        int resultIndex = 0;

        for (int i = 0; i < byteArray.length; ++i) {
            if (byteArray[i] == 1) {
                resultArray[resultIndex] = i + 1;
                ++resultIndex;
            }
        }

        return resultArray;
    }

    /**
     * Searches the friendly side first, so a unitType present on both sides yields the friendly
     * unit.
     */
    public static Actor findUnit(int type) {
        Actor unit = findFriendlyUnit(type);
        return unit == null ? findEnemyUnit(type) : unit;
    }

    /**
     * Loads the shared battle images and the per-skill frame and cue tables, once before any
     * battle. An exception stops the load at the failing asset and is printed, leaving the fields
     * after it unset.
     */
    public static void loadAssets() {
        (font = BitmapFontLoader.load("battleFont.pip")).texture.prepare();
        BattleScreen.hpAddIcons = new GameImage[5];
        BattleScreen.hpDecIcons = new GameImage[5];
        int i = 0;
        try {
            for (; i < 5; i++) {
                BattleScreen.hpAddIcons[i] = GameImage.fromAsset(LoongActivity.instance, "hpadd" + i);
                BattleScreen.hpDecIcons[i] = GameImage.fromAsset(LoongActivity.instance, "hpdec" + i);
            }
            // Each hurt frame name appears twice in a row. The same array is shared by skill types
            // 0, 1, 2 and 14.
            String[] hurtFrames = {"hurt0", "hurt0", "hurt1", "hurt1", "hurt2", "hurt2", "hurt3", "hurt3", "hurt4",
                    "hurt4", "hurt5", "hurt5", "hurt6", "hurt6", "hurt7", "hurt7"};
            // Skill types 0 to 2 have no primary frames, and their only cue sound is in the third
            // of the three cue slots.
            BattleScreen.primarySounds.put(0, null);
            BattleScreen.secondarySounds.put(0, new String[]{"slash10", "slash10", "slash11", "slash11", "slash11",
                    "slash12", "slash12", "slash12"});
            BattleScreen.tertiarySounds.put(0, hurtFrames);
            BattleScreen.cueSounds.put(0, new String[]{null, null, "slash"});
            BattleScreen.primarySounds.put(1, null);
            BattleScreen.secondarySounds.put(1, new String[]{"combat20", "combat20", "combat21", "combat21",
                    "combat21", "combat21", "combat22", "combat22"});
            BattleScreen.tertiarySounds.put(1, hurtFrames);
            BattleScreen.cueSounds.put(1, new String[]{null, null, "smite"});
            BattleScreen.primarySounds.put(2, null);
            BattleScreen.secondarySounds.put(2, new String[]{"pierce0", "pierce1", "pierce1", "pierce2", "pierce2",
                    "pierce3", "pierce3", "pierce4", "pierce5"});
            BattleScreen.tertiarySounds.put(2, hurtFrames);
            BattleScreen.cueSounds.put(2, new String[]{null, null, "pierce"});
            // Each charge name appears three times in a row. The array is shared by skill types 3
            // to 11, 15 and 16.
            String[] chargeFrames = {"charge0", "charge0", "charge0", "charge1", "charge1", "charge1", "charge2",
                    "charge2", "charge2", "charge3", "charge3", "charge3", "charge4", "charge4", "charge4", "charge5",
                    "charge5", "charge5"};
            BattleScreen.primarySounds.put(3, chargeFrames);
            BattleScreen.secondarySounds.put(3, new String[]{"fire0", "fire0", "fire0", "fire1", "fire1", "fire2",
                    "fire2", "fire3", "fire3", "fire3", "fire4", "fire4", "fire5", "fire5", "fire5"});
            BattleScreen.tertiarySounds.put(3, new String[]{"fire10", "fire10", "fire11", "fire11", "fire12",
                    "fire12", "fire13", "fire13", "fire14", "fire14", "fire15", "fire15"});
            BattleScreen.cueSounds.put(3, new String[]{"spellcharge", "fire", "exfire"});
            BattleScreen.primarySounds.put(4, chargeFrames);
            BattleScreen.secondarySounds.put(4, new String[]{"fire0", "fire0", "fire0", "fire1", "fire1", "fire2",
                    "fire2", "fire3", "fire3", "fire4", "fire4", "fire5", "fire5", "fire5", "fire0", "fire0", "fire0",
                    "fire1", "fire1", "fire2", "fire2", "fire3", "fire3", "fire4", "fire4", "fire5", "fire5", "fire5",
                    "fire0", "fire0", "fire1", "fire1", "fire2", "fire2", "fire3", "fire3", "fire4", "fire4", "fire5",
                    "fire5"});
            BattleScreen.tertiarySounds.put(4, new String[]{"fire10", "fire10", "fire11", "fire11", "fire12",
                    "fire12", "fire13", "fire13", "fire14", "fire14", "fire15", "fire15"});
            BattleScreen.cueSounds.put(4, new String[]{"spellcharge", "fire", "exfire"});
            BattleScreen.primarySounds.put(5, chargeFrames);
            BattleScreen.secondarySounds.put(5, new String[]{"ice0", "ice0", "ice1", "ice1", "ice2", "ice2", "ice3",
                    "ice3", "ice4", "ice4", "ice5", "ice5", "ice6", "ice6", "ice7", "ice7"});
            BattleScreen.tertiarySounds.put(5, new String[]{"ice10", "ice10", "ice11", "ice11", "ice12", "ice12",
                    "ice13", "ice13", "ice14", "ice14", "ice15", "ice15"});
            BattleScreen.cueSounds.put(5, new String[]{"spellcharge", "ice", "exice"});
            BattleScreen.primarySounds.put(6, chargeFrames);
            // Empty names pad a list. beginBattle loads no image for them, but they keep the
            // list's length and the position of the later frames.
            BattleScreen.secondarySounds.put(6, new String[]{"", "", "", "", "ice0", "ice0", "ice1", "ice1", "ice2",
                    "ice2", "ice3", "ice3", "ice4", "ice4", "ice4", "ice4", "ice4", "ice4", "ice4", "ice4", "ice4",
                    "ice4", "ice4", "ice4", "ice4", "ice4", "ice4", "ice4", "ice4", "ice4", "ice5", "ice5", "ice6",
                    "ice6", "ice7", "ice7"});
            BattleScreen.tertiarySounds.put(6, new String[]{"ice10", "ice10", "ice11", "ice11", "ice12", "ice12",
                    "ice13", "ice13", "ice14", "ice14", "ice15", "ice15"});
            BattleScreen.cueSounds.put(6, new String[]{"spellcharge", "ice", "exice"});
            BattleScreen.primarySounds.put(7, chargeFrames);
            BattleScreen.secondarySounds.put(7, new String[]{"dark0", "dark1", "dark2", "dark3", "dark4", "dark5",
                    "dark6", "dark6", "dark7", "dark7", "dark8", "dark8", "dark9", "dark9", "dark10", "dark10"});
            BattleScreen.tertiarySounds.put(7, new String[]{"dark20", "dark20", "dark21", "dark21", "dark22",
                    "dark22", "dark23", "dark23", "dark24", "dark24", "dark25", "dark25"});
            BattleScreen.cueSounds.put(7, new String[]{"spellcharge", "dark", "exdark"});
            BattleScreen.primarySounds.put(8, chargeFrames);
            BattleScreen.secondarySounds.put(8, new String[]{"dark0", "dark0", "dark1", "dark1", "dark2", "dark2",
                    "dark3", "dark3", "dark4", "dark4", "dark5", "dark5", "dark6", "dark6", "dark7", "dark7", "dark8",
                    "dark8", "dark9", "dark9", "dark6", "dark6", "dark7", "dark7", "dark8", "dark8", "dark9", "dark9",
                    "dark6", "dark6", "dark7", "dark7", "dark8", "dark8", "dark9", "dark9", "dark6", "dark6", "dark7",
                    "dark7", "dark10", "dark10"});
            BattleScreen.tertiarySounds.put(8, new String[]{"dark20", "dark20", "dark21", "dark21", "dark22",
                    "dark22", "dark23", "dark23", "dark24", "dark24", "dark25", "dark25"});
            BattleScreen.cueSounds.put(8, new String[]{"spellcharge", "dark", "exdark"});
            BattleScreen.primarySounds.put(9, chargeFrames);
            BattleScreen.secondarySounds.put(9, new String[]{"", "", "", "light0", "light0", "light1", "light1",
                    "light2", "light2", "light3", "light3", "light4", "light4", "light5", "light5"});
            BattleScreen.tertiarySounds.put(9, new String[]{"light10", "light10", "light11", "light12", "light13",
                    "light14", "light15", "light16"});
            BattleScreen.cueSounds.put(9, new String[]{"spellcharge", "light", "exlight"});
            BattleScreen.primarySounds.put(10, chargeFrames);
            // A list with a single name is skipped by beginBattle's length check, so e128 is not
            // preloaded there.
            BattleScreen.secondarySounds.put(10, new String[]{"e128"});
            BattleScreen.tertiarySounds.put(10, new String[]{"thunder0", "thunder0", "thunder1", "thunder1",
                    "thunder2", "thunder2", "thunder3", "thunder3", "thunder4", "thunder4", "thunder5", "thunder5"});
            BattleScreen.cueSounds.put(10, new String[]{"spellcharge", "light", "exlight"});
            BattleScreen.primarySounds.put(11, chargeFrames);
            BattleScreen.secondarySounds.put(11, new String[]{"", "", "", "", "", "", "", "", "", "", "", "", "", "",
                    "heal0", "heal0", "heal1", "heal1", "heal2", "heal2", "heal3", "heal3", "heal4", "heal4", "heal5",
                    "heal5", "heal6", "heal6", "heal7", "heal7", "heal8", "heal8", "heal9", "heal9", "heal10",
                    "heal10", "", "", "", "", "", ""});
            BattleScreen.tertiarySounds.put(11, new String[]{"heal20", "heal20", "heal21", "heal21", "heal22",
                    "heal23", "heal24", "heal25", "heal26", "heal26", "heal27", "heal27", "heal28", "heal28",
                    "heal29"});
            // Type 11 has no third cue sound; that slot is left null.
            BattleScreen.cueSounds.put(11, new String[]{"spellcharge", "heal", null});
            // Shared primary list for types 12 and 13, with each name three times in a row.
            String[] breathFrames = {"dragonbreath0", "dragonbreath0", "dragonbreath0", "dragonbreath1",
                    "dragonbreath1", "dragonbreath1", "dragonbreath2", "dragonbreath2", "dragonbreath2",
                    "dragonbreath3", "dragonbreath3", "dragonbreath3", "dragonbreath4", "dragonbreath4",
                    "dragonbreath4", "dragonbreath5", "dragonbreath5", "dragonbreath5"};
            BattleScreen.primarySounds.put(12, breathFrames);
            BattleScreen.secondarySounds.put(12, new String[]{"fire0", "fire0", "fire1", "fire1", "fire2", "fire2",
                    "fire3", "fire3", "fire4", "fire4", "fire5", "fire5"});
            BattleScreen.tertiarySounds.put(12, new String[]{"fire10", "fire10", "fire11", "fire11", "fire12",
                    "fire12", "fire13", "fire13", "fire14", "fire14", "fire15", "fire15"});
            BattleScreen.cueSounds.put(12, new String[]{"spellcharge", "fire", "exfire"});
            BattleScreen.primarySounds.put(13, breathFrames);
            BattleScreen.secondarySounds.put(13, new String[]{"fire20", "fire20", "fire21", "fire21", "fire22",
                    "fire22", "fire23", "fire23", "fire24", "fire24", "fire25", "fire25"});
            BattleScreen.tertiarySounds.put(13, new String[]{"fire10", "fire10", "fire11", "fire11", "fire12",
                    "fire12", "fire13", "fire13", "fire14", "fire14", "fire15", "fire15"});
            BattleScreen.cueSounds.put(13, new String[]{"spellcharge", "fire", "exfire"});
            // Type 14 has neither primary nor secondary frames.
            BattleScreen.primarySounds.put(14, null);
            BattleScreen.secondarySounds.put(14, null);
            BattleScreen.tertiarySounds.put(14, hurtFrames);
            BattleScreen.cueSounds.put(14, new String[]{null, null, "combat"});
            BattleScreen.primarySounds.put(15, chargeFrames);
            BattleScreen.secondarySounds.put(15, new String[]{"e174"});
            BattleScreen.tertiarySounds.put(15, new String[]{"dark20", "dark20", "dark21", "dark21", "dark22",
                    "dark22", "dark23", "dark23", "dark24", "dark24", "dark25", "dark25"});
            BattleScreen.cueSounds.put(15, new String[]{"spellcharge", "dark", "exdark"});
            BattleScreen.primarySounds.put(16, chargeFrames);
            BattleScreen.secondarySounds.put(16, new String[]{"e171"});
            BattleScreen.tertiarySounds.put(16, new String[]{"fire10", "fire10", "fire11", "fire11", "fire12",
                    "fire12", "fire13", "fire13", "fire14", "fire14", "fire15", "fire15"});
            BattleScreen.cueSounds.put(16, new String[]{"spellcharge", "fire", "exfire"});
            ballEffects = new GameImage[3];
            for (int j = 0; j < 3; j++) {
                ballEffects[j] = GameImage.fromAsset(LoongActivity.instance, "skill_ball_effect_" + j);
            }
            burstEffects = new GameImage[4];
            for (int j = 0; j < 4; j++) {
                burstEffects[j] = GameImage.fromAsset(LoongActivity.instance, "skill_burst_effect_" + j);
            }
            blockEffectIcon = GameImage.fromResource(LoongActivity.instance, bgn.gogohero.dk.R.drawable.blockeffect);
            // per font row: pairs of (source x, glyph width) for '+'/'-' followed by the digits
            digitMetrics = new int[][]{
                    {2, 39, 44, 63, 111, 53, 168, 63, 231, 61, 294, 62, 357, 61, 420, 60, 483, 61, 545, 61, 608, 62},
                    {3, 33, 38, 52, 94, 43, 141, 52, 194, 50, 247, 51, 299, 50, 352, 50, 403, 51, 456, 50, 507, 51},
                    {2, 19, 23, 31, 56, 26, 85, 30, 117, 30, 148, 30, 179, 30, 212, 29, 242, 30, 274, 29, 304, 30},
                    {1, 11, 13, 18, 31, 16, 47, 17, 64, 17, 81, 17, 99, 17, 117, 17, 134, 17, 151, 17, 169, 17},
                    {0, 6, 6, 10, 16, 8, 24, 9, 34, 9, 43, 9, 52, 9, 61, 9, 70, 9, 79, 9, 88, 10}
            };
            panelImage = GameImage.fromResource(LoongActivity.instance, bgn.gogohero.dk.R.drawable.battle_panel);
            hpBar = GameImage.fromResource(LoongActivity.instance, bgn.gogohero.dk.R.drawable.battle_hp);
            mpBar = GameImage.fromResource(LoongActivity.instance, bgn.gogohero.dk.R.drawable.battle_mp);
            jobPanel = GameImage.fromResource(LoongActivity.instance, bgn.gogohero.dk.R.drawable.battle_job_panel);
            jobIcons = new GameImage[3];
            for (int j = 0; j < 3; j++) {
                jobIcons[j] = GameImage.fromAsset(LoongActivity.instance, "battle_job" + j);
            }
            flashImage = GameImage.fromResource(LoongActivity.instance, bgn.gogohero.dk.R.drawable.flash);
            warningBg = GameImage.fromResource(LoongActivity.instance, bgn.gogohero.dk.R.drawable.warningbg);
            warningFrames = new GameImage[4];
            for (int j = 0; j < 4; j++) {
                warningFrames[j] = GameImage.fromAsset(LoongActivity.instance, "warning" + j);
            }
            mpFrames = new GameImage[5];
            for (int j = 0; j < 5; j++) {
                mpFrames[j] = GameImage.fromAsset(LoongActivity.instance, "battle_mp_frame" + j);
            }
            monsterHpBar = GameImage.fromResource(LoongActivity.instance, bgn.gogohero.dk.R.drawable.monster_hp);
            bossHpBg = GameImage.fromResource(LoongActivity.instance, bgn.gogohero.dk.R.drawable.boss_hpbg);
            bossHpBars = new GameImage[3];
            for (int j = 0; j < 3; j++) {
                bossHpBars[j] = GameImage.fromAsset(LoongActivity.instance, "boss_hp" + (j + 1));
            }
            goldBags = new GameImage[12];
            for (int j = 0; j < goldBags.length; j++) {
                goldBags[j] = GameImage.fromAsset(LoongActivity.instance, "goldbag" + j);
            }
            treasureIcons = new GameImage[7];
            for (int j = 0; j < treasureIcons.length; j++) {
                treasureIcons[j] = GameImage.fromResource(LoongActivity.instance,
                        bgn.gogohero.dk.R.drawable.item_treasure);
            }
            // Shares the image objects of treasureIcons, which were all loaded from the same
            // resource.
            treasureCopies = new GameImage[7];
            for (int j = 0; j < treasureCopies.length; j++) {
                treasureCopies[j] = treasureIcons[j];
            }
            critBg = GameImage.fromResource(LoongActivity.instance, bgn.gogohero.dk.R.drawable.critbg);
            critIcons = new GameImage[4];
            for (int j = 0; j < 4; j++) {
                critIcons[j] = GameImage.fromAsset(LoongActivity.instance, "crit" + j);
            }
            speedIcons = new GameImage[3];
            for (int j = 0; j < 3; j++) {
                speedIcons[j] = GameImage.fromAsset(LoongActivity.instance, "speed" + j);
            }
            comboCoins = new GameImage[10];
            for (int j = 0; j < 10; j++) {
                comboCoins[j] = GameImage.fromAsset(LoongActivity.instance, "combocoin" + j);
            }
            // One icon per attribute code known to AbstractUnit.
            for (Byte key : (Set<Byte>) AbstractUnit.shortAttributeNames.keySet()) {
                byte attr = key;
                buffAttrIcons.put((int) attr, GameImage.fromAsset(LoongActivity.instance, "buffattr" + (int) attr));
            }
            buffAttrBg = GameImage.fromResource(LoongActivity.instance, bgn.gogohero.dk.R.drawable.buffattrbg);
            slashEffects = new GameImage[5];
            for (int j = 0; j < 5; j++) {
                slashEffects[j] = GameImage.transform(GameImage.fromAsset(LoongActivity.instance, "be_slash" + j), 3);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads the same field order as startBattle, using the byte as the mode and the int as the
     * outcome. It sets startQueued, so a start packet arriving during this battle is held by
     * queueBattle and started by cycle once the queue empties.
     */
    public static void startScriptedBattle(Packet packet) {
        BattleScreen.startQueued = true;
        SceneHelper.getInstance().dismissAll();
        BattleScreen.hardMode = false;
        BattleScreen.initBattleState(BattleScreen.battleId = packet.readInt());
        String dialogue = packet.readString();
        byte mode = packet.readByte();
        int outcome = packet.readInt();
        int stageId = packet.readInt();
        byte[] friendlyFlags = packet.readBytes();
        byte[] enemyFlags = packet.readBytes();
        String[] friendlyNames = packet.readStrings();
        int[] friendlyClasses = packet.readInts();
        int[] friendlyAttackSets = packet.readInts();
        byte[] friendlyPosBytes = packet.readBytes();
        int[] friendlySkillIds = packet.readInts();
        int[] friendlyStats = packet.readInts();
        byte[] friendlyTraits = packet.readBytes();
        int[] friendlyScores = packet.readInts();
        int[] friendlyLevels = packet.readInts();
        BattleScreen.friendlySlots = BattleScreen.bytesToIndices(friendlyFlags);
        String[] enemyNames = packet.readStrings();
        int[] enemyClasses = packet.readInts();
        int[] enemyAttackSets = packet.readInts();
        byte[] enemyPosBytes = packet.readBytes();
        int[] enemySkillIds = packet.readInts();
        int[] enemyStats = packet.readInts();
        byte[] enemyTraits = packet.readBytes();
        BattleScreen.enemySlots = BattleScreen.bytesToIndices(enemyFlags);
        BattleScreen.battleReady = true;
        // The enemies appear at full alpha at once. Because battleReady is set, the warning state
        // is skipped as well.
        BattleScreen.skipAnimations = true;
        BattleScreen.fastForward = false;
        GameFunction.getBattle().setFriendlyData(friendlyFlags, friendlyNames, friendlyClasses, friendlyAttackSets,
                friendlyPosBytes, friendlySkillIds, friendlyStats, friendlyTraits, friendlyScores, friendlyLevels);
        GameFunction.getBattle().setEnemyData(enemyFlags, enemyNames, enemyClasses, enemyAttackSets, enemyPosBytes,
                enemySkillIds, enemyStats, enemyTraits);
        BattleScreen.pendingEvents.clear();
        BattleScreen.loadEffects(packet);
        GameFunction.getBattle().buildPositions();
        GameFunction.getBattle().loadStageImage(stageId);
        GameFunction.getBattle().applyPositions(friendlyFlags, enemyFlags);
        GameFunction.getBattle().battleMode = mode;
        GameFunction.getBattle().state = 0;
        BattleScreen.frameCounter = 0;
        GameFunction.getBattle().resultDialogue = dialogue;
        GameFunction.getBattle().battleResult = outcome;
        GameFunction.getBattle().ready = true;
        // Clears the per-unit flag that the builders set for friendly units and for bosses.
        for (Actor unit : BattleScreen.friendlyUnits) {
            unit.skipCheck = false;
        }
        for (Actor unit : BattleScreen.enemyUnits) {
            unit.skipCheck = false;
        }
        BattleScreen.currentBgm = "talk1";
        SceneHelper.finishLoading();
    }

    /**
     * Positive ids are friendly. Other ids are enemy ids shifted by 128; for example, -125 finds
     * the enemy with unitType 3.
     */
    public static Actor findUnitSigned(int unitId) {
        return unitId > 0 ? BattleScreen.findFriendlyUnit(unitId) : BattleScreen.findEnemyUnit(unitId + 128);
    }

    public static Vector getActionQueue() {
        return BattleScreen.actionQueue;
    }

    /**
     * While a prelude runs, a start packet is held instead of replacing the running battle. The
     * callers switch to the battle themselves; the instance does so when the fight's progress
     * (49/50) comes (ReturnHomeStep).
     */
    public static void queueBattle(Packet packet) {
        if (BattleScreen.startQueued) {
            BattleScreen.queuedStart = packet;
        } else {
            beginBattle(packet);
        }
    }

    public static void setPlayerId(int value) {
        // Any value other than 0 or 1 becomes 0.
        BattleScreen.playerId = value != 0 && value != 1 ? 0 : value;
    }

    /**
     * Reads exp, money, see and honor, then an optional blob of extra notices and items. It then
     * picks which enemies show drops.
     */
    public static void applyRewards(Packet packet) {
        int exp = packet.readInt();
        int money = packet.readInt();
        int see = packet.readInt();
        int honor = packet.readInt();
        BattleScreen.expGain = exp;
        BattleScreen.moneyGain = money;
        BattleScreen.seeRange = see;
        BattleScreen.honorGain = honor;
        BattleScreen.lootDrops.clear();
        byte[] data = packet.readBytes();
        // Blob layout: a notice count byte; for each notice a type int and an amount int; then an
        // item count byte followed by one serialized Avatar per item. Both counts are also
        // reported as pending gains.
        if (data.length > 0) {
            DataInputStream stream = new DataInputStream(new ByteArrayInputStream(data));
            try {
                byte noticeCount = stream.readByte();
                GameFunction.getInstanceFunction().addPendingGain(noticeCount);
                for (int i = 0; i < noticeCount; i++) {
                    // Types 0 and 3 add to the money and honor totals as well as queuing a notice.
                    // Types 1 and 2 only queue the notice, and other types read nothing more.
                    switch (stream.readInt()) {
                        case 0: {
                            int amount = stream.readInt();
                            BattleScreen.moneyGain += amount;
                            GameState.rewardQueue.add(new RewardNotice(amount));
                            break;
                        }
                        case 1:
                        case 2: {
                            int amount = stream.readInt();
                            GameState.rewardQueue.add(new RewardNotice(amount));
                            break;
                        }
                        case 3: {
                            int amount = stream.readInt();
                            BattleScreen.honorGain += amount;
                            GameState.rewardQueue.add(new RewardNotice(amount));
                            break;
                        }
                        default:
                            break;
                    }
                }
                byte itemCount = stream.readByte();
                GameFunction.getInstanceFunction().addPendingGain(itemCount);
                for (int i = 0; i < itemCount; i++) {
                    Avatar item = new Avatar();
                    item.read(stream);
                    BattleScreen.lootDrops.add(item);
                    GameState.rewardQueue.add(item);
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        UnitHelper.log("Battle", "exp=" + exp + " money=" + money + " see=" + see);
        Random random = new Random();
        Map dropsByUnit = new HashMap<>();
        try {
            // Without enemy units there is nobody to carry drops, so only the totals are kept.
            if (BattleScreen.enemyUnits == null) {
                Log.d("BattleArmy", " == NULL");
                return;
            }
            for (int i = 0; i < BattleScreen.enemyUnits.length; i++) {
                dropsByUnit.put(i, new Vector<>());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // the gold bag goes to one random enemy, loot to the remaining ones
        if (BattleScreen.moneyGain > 0 && (BattleScreen.lootDrops.size() <= 0 || BattleScreen.enemyUnits.length > 1)) {
            int index = random.nextInt(BattleScreen.enemyUnits.length);
            BattleScreen.enemyUnits[index].dropType = 1;
            BattleScreen.enemyUnits[index].setDropImage(BattleScreen.goldBags[BattleScreen.goldBags.length - 1]);
            // That enemy leaves the candidate map. With 3 enemies and the bag on enemy 1, each
            // item then goes to enemy 0 or enemy 2 at random.
            dropsByUnit.remove(Integer.valueOf(index));
        }
        if (BattleScreen.lootDrops.size() > 0) {
            Object[] keys = dropsByUnit.keySet().toArray();
            for (int i = 0; i < BattleScreen.lootDrops.size(); i++) {
                Avatar item = (Avatar) BattleScreen.lootDrops.get(i);
                Integer key = (Integer) keys[random.nextInt(keys.length)];
                ((Vector) dropsByUnit.get(key)).add(item);
                BattleScreen.enemyUnits[key.intValue()].dropType = 2;
            }
        }
    }

    /**
     * Reads a short count of zone records. A record that fails to parse is printed and dropped.
     */
    private static void loadEffects(Packet packet) {
        short count = packet.readShort();
        for (int i = 0; i < count; i++) {
            try {
                BattleScreen.pendingEvents.addElement(ZoneInfo.parse(packet.readBytes()));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static void setExitFunction(int function) {
        BattleScreen.exitFunction = function;
    }

    /**
     * Speeds 1 to 3 map to icons 0 to 2; any other value falls back to icon 0.
     */
    public static GameImage getSpeedIcon(int speed) {
        int index = speed - 1;
        int safeIndex = index < 0 || index >= BattleScreen.speedIcons.length ? 0 : index;
        return BattleScreen.speedIcons[safeIndex];
    }

    /**
     * Pauses every stream of the pool when a battle pool exists; resumeSound undoes it.
     */
    public static void pauseSound() {
        if (BattleScreen.soundPool != null) {
            BattleScreen.soundPool.autoPause();
        }
    }

    public static void resumeSound() {
        if (BattleScreen.soundPool != null) {
            BattleScreen.soundPool.autoResume();
        }
    }

    /**
     * Applies the current speedMultiplier to every stream recorded by playSound.
     */
    public static void updateSoundRates() {
        if (BattleScreen.soundPool != null) {
            for (Integer streamId : (Collection<Integer>) BattleScreen.soundStreams.values()) {
                BattleScreen.soundPool.setRate(streamId, BattleScreen.speedMultiplier);
            }
        }
    }

    public static void setSkipLevel(int level) {
        BattleScreen.skipLevel = level;
    }

    public static void disableSkip() {
        BattleScreen.skipDisabled = true;
    }

    /**
     * Common start step. It clears UnitCache.pendingData, records the id, marks the local player
     * as in battle, writes BATTLEFLG 1 (undone by resetBattle) and switches the player to state 3.
     */
    private static void initBattleState(int battleId) {
        UnitCache.pendingData = null;
        BattleScreen.battleId = battleId;
        GameState.LocalPlayer.inBattle = true;
        ConfigStore.putInt("BATTLEFLG", 1);
        GameState.LocalPlayer.changeState((byte) 3);
    }

    /**
     * Reads image_<stageId>.jpg from the stage archive, opening the archive on first use. On
     * failure the exception is printed and stageImage keeps its previous value.
     */
    private void loadStageImage(int stageId) {
        try {
            if (this.stageArchive == null) {
                this.stageArchive = new PackedResourceReader("stage.img");
            }
            this.stageId = stageId;
            String imageName = "image_" + stageId + ".jpg";
            this.stageImage = GameImage.decode(this.stageArchive.read(imageName));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds one Actor per occupied friendly slot. Every per-unit array must have at least that
     * many entries; they are read by unit order, while slot numbers come from friendlySlots.
     */
    private void buildFriendlyUnits() {
        int count = countFlags(this.friendlyFlags);
        BattleScreen.friendlyUnits = new Actor[count];
        for (int i = 0; i < count; i++) {
            Actor[] units = BattleScreen.friendlyUnits;
            units[i] = new Actor();
            units[i].unitType = BattleScreen.friendlySlots[i];
            units[i].slotId = BattleScreen.friendlySlots[i];
            // The packet values become attributes 31, 33, 4, 30 and 96 of the unit, and the trait
            // byte is also its rank.
            units[i].setAttr((byte) 31, this.friendlyAttackSets[i]);
            units[i].setAttr((byte) 33, this.friendlyPosBytes[i]);
            units[i].setAttr((byte) 4, this.friendlyClasses[i]);
            units[i].setAttr((byte) 30, this.friendlyStats[i]);
            units[i].setAttr((byte) 96, this.friendlyTraits[i]);
            units[i].rank = this.friendlyTraits[i];
            units[i].name = this.friendlyNames[i];
            units[i].active = true;
            units[i].inBattle = true;
            units[i].skipCheck = true;
            units[i].playerControlled = true;
            units[i].setSide((byte) 1);
            units[i].initSprites();
            // Scores are optional; without them the unit keeps its default score.
            if (this.friendlyScores != null) {
                units[i].score = this.friendlyScores[i];
            }
            if (this.friendlySkillIds[i] < 0) {
                // negative ids pack the sprite class and variant
                int subType = this.friendlySkillIds[i] & 1;
                // Bit 0 is the variant and bits 1 to 6 are the class; for example, -5 gives
                // variant 1 and class 61.
                int animClass = (this.friendlySkillIds[i] & 0x7f) >> 1;
                units[i].animClass = animClass;
                units[i].subType = (byte) subType;
                units[i].loadClassSprite();
                units[i].setAppearance(-1, false);
            } else {
                // With a non-negative id, the level array fills animClass and the id itself is the
                // appearance.
                units[i].animClass = this.friendlyLevels[i];
                units[i].setAppearance((short) this.friendlySkillIds[i], false);
            }
            units[i].highlighted = false;
            // From mode 2 upward, friendly units face direction 1, the direction every enemy uses.
            if (this.battleMode >= 2) {
                units[i].direction = 1;
            }
        }
    }

    /**
     * Same scheme as buildFriendlyUnits, with three differences: slotId is the slot plus 9 to
     * match the enemy half of slotX, bosses start with skipCheck set, and hard mode is passed to
     * the unit and its appearance.
     */
    private void buildEnemyUnits() {
        int count = countFlags(this.enemyFlags);
        BattleScreen.enemyUnits = new Actor[count];
        for (int i = 0; i < count; i++) {
            Actor[] units = BattleScreen.enemyUnits;
            units[i] = new Actor();
            units[i].unitType = BattleScreen.enemySlots[i];
            units[i].slotId = BattleScreen.enemySlots[i] + 9;
            units[i].setAttr((byte) 31, this.enemyAttackSets[i]);
            units[i].setAttr((byte) 33, this.enemyPosBytes[i]);
            units[i].setAttr((byte) 4, this.enemyClasses[i]);
            units[i].setAttr((byte) 30, this.enemyStats[i]);
            units[i].setAttr((byte) 96, this.enemyTraits[i]);
            units[i].rank = this.enemyTraits[i];
            units[i].name = this.enemyNames[i];
            units[i].active = true;
            units[i].inBattle = true;
            units[i].hardMode = BattleScreen.hardMode;
            units[i].setSide((byte) 0);
            units[i].skipCheck = units[i].isBoss();
            units[i].initSprites();
            if (this.enemySkillIds[i] < 0) {
                int subType = this.enemySkillIds[i] & 1;
                int animClass = (this.enemySkillIds[i] & 0x7f) >> 1;
                units[i].animClass = animClass;
                units[i].subType = (byte) subType;
                units[i].setAppearance(-1, BattleScreen.hardMode);
            } else {
                units[i].setAppearance((short) this.enemySkillIds[i], BattleScreen.hardMode);
            }
            units[i].highlighted = false;
            units[i].direction = 1;
        }
    }

    // orders units by screen y, then x, so nearer units are drawn later
    private void sortUnits() {
        // Compares every pair and swaps those out of order, leaving the array ascending by screen
        // y, then by x.
        for (int i = 0; i < this.allUnits.length; ++i) {
            for (int j = i + 1; j < this.allUnits.length; ++j) {
                if (this.allUnits[j].getScreenY() < this.allUnits[i].getScreenY()) {
                    Actor temp = this.allUnits[j];
                    this.allUnits[j] = this.allUnits[i];
                    this.allUnits[i] = temp;
                } else if (this.allUnits[j].getScreenY() == this.allUnits[i].getScreenY()
                        && this.allUnits[j].getScreenX() < this.allUnits[i].getScreenX()) {
                    Actor temp = this.allUnits[j];
                    this.allUnits[j] = this.allUnits[i];
                    this.allUnits[i] = temp;
                }
            }
        }
    }

    /**
     * Resets the timers and builds the skip and speed control panel unless the battle is mode 3 or
     * a replay. It then refills actionQueue from pendingEvents.
     */
    private void buildTurnQueue() {
        int i = 0;
        this.countdown = 1000;
        this.durationTimer = 3000;
        BattleScreen.actionQueue.clear();

        if (this.battleMode != 3 && !this.replaying) {
            // Book entry 20 gates the skip button (its type must be 1), and it is marked each time
            // the panel is built.
            ExpBookItem exp = GameState.getBook(20);
            GameState.markBook(20, true);
            this.controlPanel = new PanelScreen();
            this.controlPanel.setFlags(Widget.DEFAULT_STYLE);
            this.controlPanel.setBounds(new Rect2(0, 55, 480, 100));
            Panel panel = new Panel();
            panel.setFlags(Widget.DEFAULT_STYLE);
            panel.setLayoutMode(Widget.SIZE_FIXED);
            panel.setBounds(new Rect2(0, 0, 480, 90));
            this.controlPanel.setModal(true);

            if (!BattleScreen.skipDisabled && exp != null && exp.type == 1) {
                Button cb = new Button("tiaoguo",
                        AudioManager.formatString(bgn.gogohero.dk.R.string.Bttle_skip, new String[0]));
                cb.setBounds(new Rect2(350, 0, 119, 53));
                cb.setImageSource("tiaoguo");
                // The skip and speed buttons stay hidden while skipLevel is 0 or more.
                cb.setVisible(BattleScreen.skipLevel < 0);
                cb.addListener(new SkipButtonHandler(this, panel, cb));
                panel.addChild(cb);
            }

            if (!BattleScreen.skipDisabled) {
                int skips;
                if (GameState.LocalPlayer != null) {
                    skips = GameState.LocalPlayer.getSkipTickets();
                } else {
                    skips = 0;
                }
                // The speed button shows the icon for the current multiplier. It is dimmed when
                // getSkipTickets gives 1 or less.
                GameImage icon = getSpeedIcon(BattleScreen.speedMultiplier);
                ImageFrame speedBtn = new ImageFrame(icon);
                speedBtn.setBounds(new Rect2(10, 0, icon.getWidth(), icon.getHeight()));
                speedBtn.addFlag(Widget.FLAG_CENTERED);
                speedBtn.setVisible(BattleScreen.skipLevel < 0);
                speedBtn.addListener(new SpeedToggleHandler(this, skips));
                if (skips <= 1) {
                    speedBtn.addFlag(Widget.FLAG_DIM);
                }
                panel.addChild(speedBtn);
                int speedLv;
                if (GameState.LocalPlayer != null) {
                    speedLv = GameState.LocalPlayer.getSpeedTickets();
                } else {
                    speedLv = 0;
                }
                if (speedLv > 0) {
                    // ++skips makes the hint name the next multiplier; the listener was already
                    // given the value from before the increment. The label starts hidden.
                    TextLabel tip = new TextLabel("\u4e3b\u89d2\u5347\u5230" + speedLv + "\u7ea7\u5f00\u542f" + ++skips
                            + "\u500d\u52a0\u901f");
                    tip.setName("battle_speed_tip");
                    tip.setTextColor(16776960);
                    tip.setBounds(new Rect2(10, 50, 140, 50));
                    panel.addChild(tip);
                    tip.setVisible(false);
                }
            }
            this.controlPanel.setRoot(panel);
            SceneHelper.getInstance().addScreen(this.controlPanel);
        }

        // Records keep their original order; any other kind of object in pendingEvents is not
        // queued.
        for (; i < BattleScreen.pendingEvents.size(); i++) {
            if (BattleScreen.pendingEvents.elementAt(i) instanceof BattleSkillEffect) {
                BattleSkillEffect action = (BattleSkillEffect) BattleScreen.pendingEvents.elementAt(i);
                // BattleSkillEffect and ZoneInfo entries are copied, while Reserved entries are shared.
                BattleScreen.actionQueue.add(action.copy());
            } else if (BattleScreen.pendingEvents.elementAt(i) instanceof ZoneInfo) {
                ZoneInfo ev = (ZoneInfo) BattleScreen.pendingEvents.elementAt(i);
                BattleScreen.actionQueue.add(ev.copy());
            } else if (BattleScreen.pendingEvents.elementAt(i) instanceof Reserved) {
                Reserved x = (Reserved) BattleScreen.pendingEvents.elementAt(i);
                BattleScreen.actionQueue.add(x);
            }
        }
    }

    private void buildPositions() {
        // slots 1-9 belong to the player side, slots 10-18 to the enemy side
        int[][] rawPositions = new int[][]{
                new int[2], new int[2], new int[2], new int[2], {87, 664}, {244, 664}, {402, 664}, {87, 777},
                {244, 777}, {402, 777}, {109, 505}, {240, 535}, {371, 505}, {96, 415}, {240, 435},
                {384, 415}, new int[2], {240, 410}, new int[2]
        };
        // Nineteen entries, one per slot index. Entries 0 to 3, 16 and 18 stay at (0, 0).
        this.slotX = new int[19];
        this.slotY = new int[19];

        for (int i = 0; i < rawPositions.length; ++i) {
            this.slotX[i] = rawPositions[i][0];
            this.slotY[i] = rawPositions[i][1];
        }
    }

    public final void setOverlay(Paint overlay) {
        this.backgroundPaint = overlay;
    }

    /**
     * Splits allUnits by slotId, keeping the sorted order: units named in order go to frontUnits,
     * the rest to visibleUnits. Each entry of order must match exactly one unit, because both
     * arrays are sized from its length.
     */
    public final void splitUnits(int[] order) {
        this.visibleUnits = new Actor[this.allUnits.length - order.length];
        this.frontUnits = new Actor[order.length];
        int front = 0;
        int back = 0;

        for (int i = 0; i < this.allUnits.length; i++) {
            Actor unit = this.allUnits[i];
            boolean found = false;

            for (int j = 0; j < order.length; j++) {
                if (unit.slotId == order[j]) {
                    found = true;
                    break;
                }
            }

            if (found) {
                this.frontUnits[front] = unit;
                front++;
            } else {
                this.visibleUnits[back] = unit;
                back++;
            }
        }
    }

    @Override
    public final boolean allowNotify() {
        return false;
    }

    @Override
    public final void cycle() {
        // Each frame runs the whole step speedMultiplier times, so at 2x the units and the current
        // action advance two steps per drawn frame.
        for (int speedCycle = 0; speedCycle < BattleScreen.speedMultiplier; speedCycle++) {
            if (this.syncing) {
                SceneHelper.refreshScene();
            }

            // Every unit updates on every pass, whatever the phase.
            for (int unitIndex = 0; unitIndex < this.allUnits.length; unitIndex++) {
                this.allUnits[unitIndex].update();
            }

            if (this.state == 4) {
                // Handover to a held start. The current battle is released, and startQueued is
                // cleared first so that queueBattle decodes the held packet at once through
                // beginBattle, which resets state 8 to 0. init then rebuilds the queue, and
                // fastForward makes the new stage zoom end on its first frame.
                if (BattleScreen.actionQueue.size() == 0 && BattleScreen.startQueued
                        && BattleScreen.queuedStart != null) {
                    this.state = 8;
                    this.ready = false;
                    this.countdown = 1000;
                    this.release();
                    this.stepIndex = 0;
                    BattleScreen.fastForward = true;
                    BattleScreen.startQueued = false;
                    BattleScreen.queueBattle(BattleScreen.queuedStart);
                    this.init();
                    BattleScreen.queuedStart = null;
                } else if (BattleScreen.actionQueue.size() > 0) {
                    if (BattleScreen.actionQueue.elementAt(0) instanceof BattleSkillEffect) {
                        BattleSkillEffect action = (BattleSkillEffect) BattleScreen.actionQueue.elementAt(0);
                        // First step of an action: its energy is cleared, its owner unlocked and
                        // prepared, and the guide stage and reset are applied.
                        if (this.stepIndex == 0) {
                            action.energyValue = 0;
                            Actor owner = action.owner;
                            owner.locked = false;
                            owner.prepareTurn();
                            BattleScreen.activeTurn = action;
                            action.setGuideStage(BattleScreen.skipLevel);
                            action.reset();
                        }
                        BattleScreen.effectKind = action.update();
                        this.stepIndex++;
                        boolean shouldAdvance;
                        // The action ends when its owner is dead, when any target is dead, or when
                        // the action reports it is finished.
                        if (!action.owner.isDead()) {
                            Actor[] targets = action.targets;
                            int count = targets.length;
                            int idx = 0;
                            while (true) {
                                if (idx >= count) {
                                    shouldAdvance = action.isFinished();
                                    break;
                                }
                                if (targets[idx].isDead()) {
                                    shouldAdvance = true;
                                    break;
                                }
                                idx++;
                            }
                        } else {
                            shouldAdvance = true;
                        }
                        if (shouldAdvance) {
                            BattleScreen.actionQueue.removeElement(action);
                            this.stepIndex = 0;
                            this.shakeFrame = 0;
                            // If that was the last action and a follow-up start is pending, the
                            // start is decoded by startBattle and replayed from state 3 with the
                            // talk1 track, and both control panels close.
                            if (BattleScreen.actionQueue.size() == 0 && BattleScreen.pendingStart != null) {
                                BattleScreen.startBattle(BattleScreen.pendingStart);
                                PlatformService.getInstance().stopMusic(BattleScreen.currentBgm);
                                BattleScreen.currentBgm = "talk1";
                                PlatformService.getInstance().loadMusic(BattleScreen.currentBgm);
                                PlatformService.getInstance().playMusic(BattleScreen.currentBgm, true);
                                this.prepareBattle();
                                BattleScreen.pendingStart = null;
                                if (this.controlPanel != null) {
                                    this.controlPanel.close();
                                    this.controlPanel = null;
                                }
                                if (this.secondPanel != null) {
                                    this.secondPanel.close();
                                    this.secondPanel = null;
                                }
                            }
                        }
                    } else if (BattleScreen.actionQueue.elementAt(0) instanceof ZoneInfo) {
                        ZoneInfo zone = (ZoneInfo) BattleScreen.actionQueue.elementAt(0);
                        if (this.stepIndex == 0) {
                            zone.slot = 0;
                            zone.start();
                        }
                        BattleScreen.effectKind = ZoneInfo.defaultKind();
                        this.stepIndex++;
                        // A zone record ends once it reports it is loaded, or earlier when onClick
                        // removes it.
                        if (zone.isLoaded()) {
                            BattleScreen.actionQueue.removeElement(zone);
                            this.stepIndex = 0;
                        }
                    }
                } else if (BattleScreen.pendingStart != null) {
                    BattleScreen.startBattle(BattleScreen.pendingStart);
                    PlatformService.getInstance().stopMusic(BattleScreen.currentBgm);
                    BattleScreen.currentBgm = "talk1";
                    PlatformService.getInstance().loadMusic(BattleScreen.currentBgm);
                    PlatformService.getInstance().playMusic(BattleScreen.currentBgm, true);
                    this.prepareBattle();
                    BattleScreen.pendingStart = null;
                    if (this.controlPanel != null) {
                        this.controlPanel.close();
                        this.controlPanel = null;
                    }
                    if (this.secondPanel != null) {
                        this.secondPanel.close();
                        this.secondPanel = null;
                    }
                } else {
                    this.finishBattle();
                }
            } else if (this.state == 3) {
                // Countdown in milliseconds; at 50 ms per frame, the default 1000 lasts 20 frames.
                this.countdown = (int) (this.countdown - GameView.frameDelta);
                if (this.countdown <= 0) {
                    this.state = 4;
                }
            } else {
                if (this.state == 0) {
                    BattleScreen.frameCounter++;
                    // Enemies stay hidden during the zoom.
                    for (Actor unit : BattleScreen.enemyUnits) {
                        if (unit.active) {
                            unit.active = false;
                        }
                    }
                    // The rest of this pass is skipped until frameCounter reaches 19, the length
                    // of scaleCurve, unless fastForward ends the zoom at once.
                    if (!BattleScreen.fastForward && BattleScreen.frameCounter < this.scaleCurve.length) {
                        continue;
                    }
                    BattleScreen.frameCounter = 0;
                    // Enemies come back fully transparent, ready for the fade of state 1.
                    for (Actor unit : BattleScreen.enemyUnits) {
                        unit.active = true;
                        unit.paint.setAlpha(0);
                    }
                    if (this.stageImage != null) {
                        // The last zoom factor is 1.0, so the scaled stage keeps its size for the
                        // later phases.
                        double scaleValue = this.scaleCurve[this.scaleCurve.length - 1];
                        try {
                            this.stageImage = GameImage.scale(this.stageImage, scaleValue);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                    this.state = 1;
                    continue;
                }
                if (this.state == 1) {
                    BattleScreen.frameCounter++;
                    int alpha;
                    // The counter is already 1 on the first fade pass, so the fade starts at alpha
                    // 15 and reaches 255 on the 18th pass.
                    if (!BattleScreen.skipAnimations && BattleScreen.frameCounter < this.fadeSteps.length) {
                        alpha = this.fadeSteps[BattleScreen.frameCounter];
                    } else {
                        BattleScreen.frameCounter = 0;
                        if (BattleScreen.battleReady) {
                            this.state = 3;
                        } else {
                            this.state = 2;
                            PlatformService.getInstance().playEffect(bgn.gogohero.dk.R.raw.warn, 0);
                        }
                        alpha = 255;
                    }
                    for (Actor unit : BattleScreen.enemyUnits) {
                        unit.paint.setAlpha(alpha);
                    }
                } else if (this.state == 2) {
                    BattleScreen.frameCounter++;
                    // The warning lasts 48 passes at most, or ends earlier once battleReady is
                    // true.
                    if (BattleScreen.battleReady || BattleScreen.frameCounter >= this.alphaSteps.length) {
                        BattleScreen.frameCounter = 0;
                        this.state = 3;
                    }
                }
            }
        }
    }

    /**
     * Replays the battle held in the per-side arrays. The units are rebuilt, the queue is refilled
     * without a new control panel, the positions are reapplied, and the state is set to 3, so only
     * the countdown comes before playback.
     */
    public final void prepareBattle() {
        this.replaying = true;
        this.countdown = 1000;
        BattleScreen.friendlyUnits = null;
        BattleScreen.enemyUnits = null;
        this.buildFriendlyUnits();
        this.buildEnemyUnits();
        this.allUnits = new Actor[BattleScreen.friendlyUnits.length + BattleScreen.enemyUnits.length];
        System.arraycopy(BattleScreen.friendlyUnits, 0, this.allUnits, 0, BattleScreen.friendlyUnits.length);
        System.arraycopy(BattleScreen.enemyUnits, 0, this.allUnits, BattleScreen.friendlyUnits.length,
                BattleScreen.enemyUnits.length);
        this.buildTurnQueue();
        this.buildPositions();
        this.applyPositions(this.friendlyFlags, this.enemyFlags);
        this.sortUnits();
        this.visibleUnits = this.allUnits;
        this.backgroundPaint = null;
        this.frontUnits = null;
        this.state = (byte) 3;
        this.stepIndex = 0;
        BattleScreen.effectKind = 0;
        for (Actor unit : BattleScreen.friendlyUnits) {
            unit.skipCheck = false;
        }
        for (Actor unit : BattleScreen.enemyUnits) {
            unit.skipCheck = false;
        }
    }

    /**
     * Shows the outcome unless a result popup is already open; dismissAll first clears the other
     * screens.
     */
    public final void finishBattle() {
        SceneHelper.getInstance().dismissAll();
        if (SceneHelper.getInstance().findScreen("pkResult") == null
                && SceneHelper.getInstance().findScreen("battleResult") == null) {
            if (BattleScreen.exitWhenDone) {
                GameFunction.switchToFunction(this.returnFunction);
                BattleScreen.resultShown = false;
            } else {
                PlatformService.getInstance().stopMusic(BattleScreen.currentBgm);
                // A fully transparent overlay paint is installed, and both unit layers are merged
                // back into one.
                Paint empty = new Paint();
                empty.setColor(-16777216);
                empty.setAlpha(0);
                this.backgroundPaint = empty;
                this.frontUnits = null;
                this.visibleUnits = this.allUnits;
                // Bonus points are sent only when positive, while the peak value is sent on every
                // pass through this branch.
                if (this.bonusPoints > 0) {
                    AudioManager.sendCommand((byte) 49, (byte) 83, this.bonusPoints);
                    this.bonusPoints = 0;
                }
                AudioManager.sendCommand((byte) 49, (byte) 84, this.peakValue);
                BattleScreen.expPerEnemy = 0;
                this.peakValue = 0;
                this.score = 0;
                if (this.battleResult == 0) {
                    this.state = (byte) 6;
                    PlatformService.getInstance().stopMusic(BattleScreen.currentBgm);
                    BattleScreen.currentBgm = "win";
                    PlatformService.getInstance().loadMusic(BattleScreen.currentBgm);
                    PlatformService.getInstance().playMusic(BattleScreen.currentBgm, false);
                    // A stage battle marks its map slot done. For example, code 0x00050203 gives
                    // chapter 5 and map index 3, with the level taken from
                    // StageManager.stageIndexOf.
                    if (this.battleMode == 0) {
                        GameState.LocalPlayer.lastBattleCode = this.battleCode;
                        StageManager sm = GameState.LocalPlayer.stageManager;
                        int encoded = this.battleCode;
                        int level = StageManager.stageIndexOf(encoded);
                        int mapIdx = encoded & 0xff;
                        Chapter chapter = sm.findStage(encoded >> 16 & 0xffff);
                        if (chapter != null) {
                            StageLevel stage = chapter.getStage(level);
                            if (stage != null) {
                                stage.markSlotDone(mapIdx);
                            }
                        }
                    }
                    // A PK win lists honor and money. Other wins list money and exp, plus a chest
                    // when there is loot.
                    if (this.battleMode == 1) {
                        PopUpWindow pop = new PopUpWindow("pkResult", 1);
                        pop.setX(0);
                        pop.setY(0);
                        ArrayList rewardList = new ArrayList<>();
                        if (BattleScreen.honorGain > 0) {
                            rewardList.add(RewardItem.create(3, BattleScreen.honorGain));
                        }
                        if (BattleScreen.moneyGain > 0) {
                            rewardList.add(RewardItem.create(0, BattleScreen.moneyGain));
                        }
                        TextLabel desc = new TextLabel(this.resultDialogue);
                        desc.setTextColor(-256);
                        desc.setBounds(new Rect2(100, 308, 300, 60));
                        desc.setName("lblDesc");
                        pop.getPanel().addChild(desc);
                        pop.findChild("button").addListener(new SwitchFunctionHandler(this, pop));
                        pop.setRewards(rewardList);
                        pop.show();
                        PointF center = pop.getLayout().getCenter();
                        SpritePanel sp = new SpritePanel("battlewin", (int) center.x + 240,
                                (int) center.y + 400 + 70);
                        sp.setBounds(new Rect2(0, 0, 480, (int) center.y + 400 + 70));
                        pop.getPanel().addChild(sp);
                        SceneHelper.getInstance().addScreen(pop);
                        BattleScreen.resultShown = true;
                    } else {
                        ArrayList rewardList = new ArrayList<>();
                        if (BattleScreen.moneyGain > 0) {
                            rewardList.add(RewardItem.create(0, BattleScreen.moneyGain));
                        }
                        if (BattleScreen.expGain > 0) {
                            rewardList.add(RewardItem.create(2, BattleScreen.expGain));
                        }
                        PopUpWindow stagePanel;
                        // The popup variant depends on whether there is loot, and the chest shows
                        // only the first item's count.
                        if (BattleScreen.lootDrops.size() == 0) {
                            stagePanel = new PopUpWindow("battleResult", 1);
                        } else {
                            stagePanel = new PopUpWindow("battleResult", 0);
                            Avatar item = (Avatar) BattleScreen.lootDrops.get(0);
                            RewardItem chest = new RewardItem();
                            chest.icon = Images.treasureIcon;
                            chest.text = "\u5b9d\u7bb1";
                            chest.amount = item.count;
                            rewardList.add(chest);
                        }
                        stagePanel.setX(0);
                        stagePanel.setY(0);
                        stagePanel.findChild("button").addListener(new SwitchFunctionIfActiveHandler(this, stagePanel));
                        stagePanel.setRewards(rewardList);
                        stagePanel.show();
                        PointF center = stagePanel.getLayout().getCenter();
                        SpritePanel sp = new SpritePanel("battlewin", (int) center.x + 240,
                                (int) center.y + 400 + 70);
                        sp.setBounds(new Rect2(0, 0, 480, (int) center.y + 400 + 70));
                        stagePanel.getPanel().addChild(sp);
                        stagePanel.hideAll();
                        stagePanel.finish();
                        SceneHelper.getInstance().addScreen(stagePanel);
                        BattleScreen.resultShown = true;
                        // The analytics key is chapter_level_map for variant 0 and chapter_level
                        // otherwise.
                        if (this.variant == 0) {
                            AnalyticsSession.logVictory((this.battleCode >> 16 & 0xffff) + "_"
                                    + StageManager.stageIndexOf(this.battleCode) + "_" + (this.battleCode & 0xff));
                        } else {
                            AnalyticsSession.logVictory((this.battleCode >> 16 & 0xffff) + "_"
                                    + StageManager.stageIndexOf(this.battleCode));
                        }
                    }
                } else if (this.battleResult == 1) {
                    PlatformService.getInstance().stopMusic(BattleScreen.currentBgm);
                    BattleScreen.currentBgm = "fail";
                    PlatformService.getInstance().loadMusic(BattleScreen.currentBgm);
                    PlatformService.getInstance().playMusic(BattleScreen.currentBgm, false);
                    this.state = (byte) 7;
                    if (this.battleMode == 1) {
                        PopUpWindow pop = new PopUpWindow("pkResult", 1);
                        pop.setX(0);
                        pop.setY(1);
                        ArrayList rewardList = new ArrayList<>();
                        if (BattleScreen.honorGain > 0) {
                            rewardList.add(RewardItem.create(3, BattleScreen.honorGain));
                        }
                        if (BattleScreen.moneyGain > 0) {
                            rewardList.add(RewardItem.create(0, BattleScreen.moneyGain));
                        }
                        TextLabel desc = new TextLabel(this.resultDialogue);
                        // A PK loss with no rewards to list moves the description down.
                        if (rewardList.size() == 0) {
                            desc.setBounds(new Rect2(110, 338, 290, 60));
                        } else {
                            desc.setBounds(new Rect2(110, 313, 290, 60));
                        }
                        desc.setName("lblDesc");
                        pop.getPanel().addChild(desc);
                        pop.findChild("button").addListener(new SwitchFunctionAfterCloseHandler(this, pop));
                        pop.setRewards(rewardList);
                        pop.show();
                        SceneHelper.getInstance().addScreen(pop);
                        BattleScreen.resultShown = true;
                    } else {
                        PopUpWindow pop = new PopUpWindow("battleResult", 1);
                        pop.clearContent();
                        pop.setX(1);
                        pop.setY(1);
                        Panel panel1 = pop.getPanel();
                        // The stamina flag is checked first. After it, a level above 30 and a
                        // level above 20 each pick their own message, and any other level gets the
                        // default loss message.
                        String msg = BattleScreen.noStamina
                                ? "\u8010\u529b\u4e3a\u96f6\u65f6\u5168\u961f\u80fd\u529b\u5927\u5e45\u4e0b\u964d\uff0c\u6b64\u65f6\u6311\u6218\u5f3a\u654c\u4e0d\u662f\u660e\u667a\u7684\u884c\u4e3a\u3002"
                                : GameState.LocalPlayer.level > 30
                                ? AudioManager.formatString(bgn.gogohero.dk.R.string.Battle_msgTwo, new String[0])
                                : GameState.LocalPlayer.level > 20
                                ? AudioManager.formatString(bgn.gogohero.dk.R.string.Battle_msgThree, new String[0])
                                : AudioManager.formatString(bgn.gogohero.dk.R.string.Battle_msgLose, new String[0]);
                        TextLabel label = new TextLabel(msg);
                        label.setBounds(new Rect2(122, 369, 250, 100));
                        label.setFlags(Widget.STYLE_MULTILINE);
                        panel1.addChild(label);
                        // The popup's own button is hidden and replaced with resurrection and back
                        // buttons.
                        pop.findChild("button").setVisible(false);
                        Button btn0 = new Button("btn0", "");
                        btn0.setBounds(new Rect2(91, 506, 142, 54));
                        panel1.addChild(btn0);
                        pop.findChild("btn0").setImageSource("resurrection");
                        pop.findChild("btn0").addListener(new ResurrectionButtonHandler(this, pop));
                        Button btn1 = new Button("btn1", "");
                        btn1.setBounds(new Rect2(251, 506, 142, 54));
                        panel1.addChild(btn1);
                        pop.findChild("btn1").setImageSource("btn_back");
                        pop.findChild("btn1").addListener(new BackButtonHandler(this, pop));
                        SceneHelper.getInstance().addScreen(pop);
                        if (this.variant == 0) {
                            AnalyticsSession.logDefeat((this.battleCode >> 16 & 0xffff) + "_"
                                    + StageManager.stageIndexOf(this.battleCode) + "_" + (this.battleCode & 0xff));
                        } else {
                            AnalyticsSession.logDefeat((this.battleCode >> 16 & 0xffff) + "_"
                                    + StageManager.stageIndexOf(this.battleCode));
                        }
                    }
                } else if (this.battleResult != 3) {
                    this.state = (byte) 5;
                    MessageBox dialog = new MessageBox("battleresultdialogue", this.resultDialogue, true,
                            MessageBox.STYLE_OK, null);
                    SceneHelper.getInstance().addScreen(dialog);
                    dialog.setCallback(new FunctionSwitchCallback(this));
                } else {
                    this.state = (byte) 5;
                }
            }
        }
    }

    public final void setReturnFunction(int returnFunction) {
        this.returnFunction = returnFunction;
    }

    public final Paint getOverlay() {
        return this.backgroundPaint;
    }

    public final void clearOverlay() {
        this.backgroundPaint = null;
    }

    public final void resetLayers() {
        this.visibleUnits = this.allUnits;
        this.frontUnits = null;
    }

    public final void addBonus(int points) {
        this.bonusPoints += points;
    }

    /**
     * Starts playback of whatever the last decoder prepared. friendlyUnits and enemyUnits must be
     * set, so a start packet has to be decoded before init.
     */
    @Override
    public final void init() {
        PlatformService.getInstance().reset();
        // Loads the chosen track and loops it unless it is the empty string.
        if (BattleScreen.currentBgm != "") {
            PlatformService.getInstance().loadMusic(BattleScreen.currentBgm);
            PlatformService.getInstance().playMusic(BattleScreen.currentBgm, true);
        }
        SceneHelper.getInstance().setFrontFlags(false, false, false);
        SceneHelper.getInstance().setOverlayFlags(false, false, false);
        this.buildTurnQueue();
        this.allUnits = new Actor[BattleScreen.friendlyUnits.length + BattleScreen.enemyUnits.length];
        System.arraycopy(BattleScreen.friendlyUnits, 0, this.allUnits, 0, BattleScreen.friendlyUnits.length);
        System.arraycopy(BattleScreen.enemyUnits, 0, this.allUnits, BattleScreen.friendlyUnits.length,
                BattleScreen.enemyUnits.length);
        this.sortUnits();
        this.visibleUnits = this.allUnits;
        this.backgroundPaint = null;
        this.frontUnits = null;
        // A pending exit function replaces returnFunction except after a loss, and it is consumed
        // in both cases.
        if (BattleScreen.exitFunction >= 0) {
            if (this.battleResult != 1) {
                GameFunction.getBattle().returnFunction = BattleScreen.exitFunction;
            }
            BattleScreen.exitFunction = -1;
        }
        this.stepIndex = 0;
    }

    @Override
    public final boolean isPrepared() {
        return this.ready;
    }

    public final void setScore(int score) {
        this.score = score;
    }

    public final void setResurrectCost(int resurrectCost) {
        this.resurrectCost = resurrectCost;
    }

    public final void trackPeak(int score) {
        // Keeps the largest value seen; lower values are ignored.
        if (score > this.peakValue) {
            this.peakValue = score;
        }
    }

    public final int getScore() {
        return this.score;
    }

    public final Actor[] getUnits() {
        return this.allUnits;
    }

    @Override
    public final void onClick(Placement p) {
        // A touch drops a zone record at the head of the queue at once and restarts the step
        // count, while an action at the head receives the touch itself.
        if (BattleScreen.actionQueue.size() > 0) {
            Object eventData = BattleScreen.actionQueue.get(0);

            if (eventData instanceof ZoneInfo) {
                BattleScreen.actionQueue.remove(0);
                this.stepIndex = 0;
            } else if (eventData instanceof BattleSkillEffect) {
                ((BattleSkillEffect) eventData).onTouch(p);
            }
        }

        super.onClick(p);
    }

    /**
     * The opening's scripted battle starts from a clean battle state and is asked for as battle 0;
     * the world answers with its talk (49/24 type 0) and the battle that follows it (49/2).
     */
    public static void initCombat() {
        resetBattle();
        sendBattleRequest(0, GameFunction.getBattle().returnFunction, 0);
    }

    public static void setAutoExit(boolean exitWhenDone) {
        setExitWhenDone(exitWhenDone);
    }

    public final void setMode(int mode) {
        this.battleMode = (byte) mode;
    }

    /** The battle configuration that the instance's last progress report named. */
    public final void setConfigId(int configId) {
        this.configId = configId;
    }

    /**
     * The server accepted the resurrection (49/87): the resurrect dialog closes and the battle goes
     * on with the round its 49/2 brought.
     */
    public final void resume() {
        SceneHelper.getScene().closeScreensNamed("resurrect");
        BattleScreen.resultShown = false;
        // init rebuilds actionQueue and allUnits from the current pendingEvents and unit arrays.
        init();
    }

    public final void exitBattle() {
        // Closes the top screen before switching to the return function.
        SceneHelper.getInstance().closeTop();
        GameFunction.switchToFunction(this.returnFunction);
    }

    @Override
    public final void paint(Graphics g) {
        try {
            // effectKind 1 offsets the whole screen by the shake table in a loop. Kinds 2 and 3
            // advance shakeFrame to their table's last entry and then hold there.
            if (BattleScreen.effectKind == 1) {
                AudioManager.offsetScreen(g, ShakeTables.shakeOffsets[this.shakeFrame][0],
                        ShakeTables.shakeOffsets[this.shakeFrame][1]);
                if (this.shakeFrame >= ShakeTables.shakeOffsets.length - 1) {
                    this.shakeFrame = 0;
                } else {
                    this.shakeFrame++;
                }
            } else if (BattleScreen.effectKind == 2) {
                if (this.shakeFrame < ShakeTables.tremorFrames.length - 1) {
                    this.shakeFrame++;
                }
            } else if (BattleScreen.effectKind == 3) {
                if (this.shakeFrame < ShakeTables.pulseFrames.length - 1) {
                    this.shakeFrame++;
                }
            }
            // The screen is cleared and the stage drawn centered on the 480 by 800 screen; during
            // the zoom its size follows scaleCurve.
            if (this.stageImage != null) {
                g.setClip(0, 0, 480, 800);
                g.clear(0);
                g.restoreClip(0, 0, 480, 800);
                if (this.state == 0) {
                    int w = (int) (this.stageImage.getWidth() * this.scaleCurve[BattleScreen.frameCounter]);
                    int h = (int) (this.stageImage.getHeight() * this.scaleCurve[BattleScreen.frameCounter]);
                    g.drawImageScaled(this.stageImage, 240, 400, w, h, 3);
                    // The first five zoom frames are darkened with alpha (5 - frame) * 20: 100 on
                    // frame 0 down to 20 on frame 4.
                    if (BattleScreen.frameCounter < 5) {
                        Paint black = new Paint();
                        black.setColor(-16777216);
                        black.setAlpha((5 - BattleScreen.frameCounter) * 20);
                        g.applyPaint(black);
                    }
                } else {
                    g.drawImage(this.stageImage, 240, 400, 3);
                }
            }
            BattleSkillEffect action = null;
            ZoneInfo zone = null;
            // Only the head of the queue is drawn, and only during playback.
            if (this.state == 4 && BattleScreen.actionQueue.size() > 0) {
                if (BattleScreen.actionQueue.elementAt(0) instanceof BattleSkillEffect) {
                    action = (BattleSkillEffect) BattleScreen.actionQueue.elementAt(0);
                } else if (BattleScreen.actionQueue.elementAt(0) instanceof ZoneInfo) {
                    zone = (ZoneInfo) BattleScreen.actionQueue.elementAt(0);
                }
            }
            // Draw order: the action's skill frames, the rear units, the overlay, the front units,
            // the action itself and then a zone record, so effects sit above the units.
            if (action != null) {
                action.drawSkillFrames(g);
            }
            if (this.visibleUnits != null) {
                for (int i = 0; i < this.visibleUnits.length; ++i) {
                    this.visibleUnits[i].draw(g);
                }
            }
            if (this.backgroundPaint != null) {
                g.getCanvas().drawRect(new Rect(0, 0, 480, 800), this.backgroundPaint);
            }
            if (this.frontUnits != null) {
                for (int i = 0; i < this.frontUnits.length; ++i) {
                    this.frontUnits[i].draw(g);
                }
            }
            if (action != null) {
                action.draw(g);
            }
            if (zone != null) {
                zone.draw(g);
            }
            // The warning blinks with alphaSteps indexed by the intro counter, which state 2 keeps
            // below 48.
            if (this.state == 2) {
                g.drawImage(BattleScreen.warningBg, 240, 350, 3);
                Paint p1 = new Paint();
                p1.setAlpha(this.alphaSteps[BattleScreen.frameCounter]);
                g.drawImageWithPaint(BattleScreen.warningFrames[BattleScreen.warningType], 240, 350, 3, p1);
            }
        } catch (Exception ex) {
            // Any drawing exception is printed, and the rest of this frame is skipped.
            ex.printStackTrace();
        }
    }

    @Override
    public final void release() {
        // Tears the battle down. Layers, overlay and stage are dropped and the intro flags reset;
        // resetBattle then frees the units, sounds and effect images, and the music stops.
        this.resetLayers();
        this.backgroundPaint = null;
        this.stageImage = null;
        BattleScreen.warningType = 0;
        BattleScreen.fastForward = false;
        BattleScreen.skipAnimations = false;
        BattleScreen.skipDisabled = false;
        BattleScreen.resetBattle();
        this.stageArchive = null;
        BattleScreen.resultShown = false;
        this.ready = false;
        PlatformService.getInstance().stopMusic(BattleScreen.currentBgm);
    }

    @Override
    public final void reset() {
        // Readies the instance for another use without freeing battle data: it becomes not ready,
        // the countdown and step count reset, and the replay flag and pending start are cleared.
        this.ready = false;
        this.countdown = 1000;
        this.stepIndex = 0;
        this.dirty = false;
        this.replaying = false;
        BattleScreen.pendingStart = null;
    }

    @Override
    public final boolean responseExit() {
        return false;
    }
}
