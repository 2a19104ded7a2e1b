/*
 * Runs the game on a SurfaceView. A separate thread (run) loops about every 33 ms. It first sets
 * up the screen, assets and game functions over two passes. Each frame after that it processes the
 * network, dispatches queued packets, steps the current game function, scheduler, bubbles, speaker
 * messages, guide and task prompts, and then draws a fixed 480x800 frame, scaled to the real
 * screen when the sizes differ. Touch and key events arrive on the UI thread and are stored in
 * static fields that game code reads. Static state such as instance, the resource indexes and the
 * bubble and speaker queues lets other classes reach the single view. Resources are looked up
 * through update, base and extra pack indexes before assets and raw resources.
 */
package com.galvoria.brave;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;

import app.res.EscortIconIds;
import app.res.raw.ResourceIds;

import com.mibetra.brave.gamefunction.FunctionItem;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.engine.action.instant.CallbackAction;
import com.mibetra.brave.engine.action.motion.Animate;
import com.mibetra.brave.engine.action.motion.Animation;
import com.mibetra.brave.engine.action.interval.Delay;
import com.mibetra.brave.engine.action.interval.MoveBy;
import com.mibetra.brave.engine.action.timed.MoveTo;
import com.mibetra.brave.engine.action.motion.RepeatForever;
import com.mibetra.brave.engine.action.interval.Sequence;
import com.mibetra.brave.node.director.Director;
import com.mibetra.brave.node.director.Scheduler;
import com.mibetra.brave.effect.EffectManager;
import com.mibetra.brave.engine.sprite.Sprite;
import com.mibetra.brave.engine.sprite.SpriteFactory;
import com.mibetra.brave.node.sprite.SpriteFrameCache;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.MessageCenterPanel;
import com.mibetra.brave.ui.panel.TouchGestureDetector;
import com.mibetra.brave.ui.panel.Widget;
import com.galvoria.brave.bubble.Bubble;
import com.galvoria.brave.bubble.FadeBubble;
import com.galvoria.brave.bubble.TextBubble;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.a.chat.ChatMessage;
import com.galvoria.brave.handler.ConfigStore;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.LevelUpNotifier;
import com.galvoria.brave.handler.PacketDispatcher;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.brave.handler.UiResourceIndex;
import com.galvoria.brave.handler.model.OverlayManager;
import com.galvoria.brave.handler.model.Player;
import com.galvoria.brave.a.chat.StageData;
import com.galvoria.brave.net.NetClient;
import com.galvoria.brave.net.Packet;
import com.galvoria.brave.storage.FileStore;
import com.galvoria.home.GuideQueue;
import engine.core.graphics.TextPaint;
import com.galvoria.text.Label;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.platform.PlatformService;
import engine.core.storage.DataStore;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class GameView extends SurfaceView implements GestureDetector.OnGestureListener, SurfaceHolder.Callback,
        View.OnTouchListener, Runnable {
    /**
     * Time at the end of the last completed update; renderTime is measured from it.
     */
    public static long lastUpdateTime;
    /**
     * Set true by the first update pass after initialisation, so the render step draws nothing
     * before setup has finished.
     */
    private static boolean frameReady;
    /**
     * Reset to zero whenever sendPlayerState sends a movement packet.
     */
    private static short syncCounter;
    /**
     * The logical origin and size are set once during initialisation to 0,0 and 480x800, the fixed
     * canvas that drawFrame paints into.
     */
    public static int screenX;
    public static int screenY;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * The most recently constructed view. Static helpers such as showSpeech, hasSpeech and
     * recoverGuide go through it, so a view must exist before they are called.
     */
    public static GameView instance;
    /**
     * Counts every non-paused pass of the game loop, start-up passes included; the heap-dump check
     * uses it.
     */
    public static int frameCounter;
    /**
     * Milliseconds from the end of the update to the end of drawing in the same pass.
     */
    public static long renderTime;
    /**
     * Length in milliseconds of the previous loop pass, sleep included. It is the time step for
     * the next update, the FPS figure and the heartbeat timer.
     */
    public static long frameDelta;
    public static int updateCount;
    public static int paintCount;
    public static TextPaint font;
    /**
     * Compared path by path through their versions in loadResource, and merged in getUpdateData.
     */
    public static UiResourceIndex updateIndex = null;
    public static UiResourceIndex baseIndex = null;
    /** The player's own resources, written back to storage by LoongActivity.saveAndExit. */
    public static UiResourceIndex userResources = null;
    /**
     * Packs added by addResourcePack. loadResource searches them from the last added to the first.
     */
    public static Vector extraIndexes = null;
    /**
     * Path-to-bytes cache that loadResource checks before assets; releaseCache empties it.
     */
    public static Hashtable resourceCache = new Hashtable<>();
    public static boolean extraFlag = false;
    public static boolean speakerEnabled = true;
    private static boolean initialized = false;
    /**
     * Speaker messages waiting to slide across the screen. The loop shows one at a time, only
     * while currentSpeaker is null.
     */
    private static Vector speakerQueue = new Vector<>();
    public static boolean statusFlag = false;
    public static boolean modeFlag = false;
    public static Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    /**
     * Bubbles that are waiting or showing. updateEffects starts, advances and removes them;
     * drawEffects draws the started ones.
     */
    private static Vector bubbles = new Vector<>();
    /**
     * The speaker message now on screen. While it is set, no new one starts and drawFrame darkens
     * a band behind it.
     */
    static ChatMessage currentSpeaker = null;
    public static int invalidValue = Integer.MIN_VALUE;
    public static int currentIndex = -1;
    /**
     * Set back to true at the end of every update, so disabling input lasts at most until the
     * current update ends.
     */
    private static boolean inputEnabled = true;
    /**
     * Touch positions in view pixels, with -1 meaning none. The down and current positions are
     * cleared on release; the press and release positions keep their last values.
     */
    public static int touchDownX = -1;
    public static int touchDownY = -1;
    public static int pressX = -1;
    public static int pressY = -1;
    public static int releaseX = -1;
    public static int releaseY = -1;
    public static int touchX = -1;
    public static int touchY = -1;
    public static boolean touchConsumed = false;
    public int barOffset;
    public long updateDuration;
    private Canvas canvas;
    private GameImage bottomBanner;
    private GameImage helperIcon;
    private GameImage fillImage;
    private GameImage fillImageRotated;
    private Graphics offscreenGraphics;
    private Bitmap offscreenBitmap;
    /**
     * True when the real screen is not exactly 480x800. In that case frames are drawn off screen
     * and then scaled.
     */
    private boolean scaled;
    private int barWidth;
    private int barHeight;
    private boolean[] buttonStates;
    private long updateStartTime;
    private int layoutX;
    private int layoutY;
    private Rect bottomBarRect;
    private Rect bottomFillRect;
    private Rect topFillRect;
    private Rect leftFillRect;
    private Rect rightFillRect;
    public Packet currentPacket;
    public Label speechLabel;
    public int speechTimer;
    public int viewX = 0;
    public int viewY = 0;
    private Graphics graphics = new Graphics();
    private boolean paused = false;
    /**
     * Cleared before each update and set again only at the end of updateEffects. In functions
     * where updateEffects is skipped, the bubbles are therefore not drawn.
     */
    private boolean bubblesReady = true;
    /**
     * FPS sampling for automatic quality: the number of samples and the sum of their per-frame
     * rates.
     */
    private int fpsSamples = 0;
    private long fpsTotal = 0L;
    private int qualityLevel = 6;
    public byte[] headerBytes;
    private int lastAction;
    public boolean busy;
    /**
     * Milliseconds counted toward the next 60-second 48/9 request.
     */
    public long heartbeatTimer;
    /**
     * 1 when the bottom bar is enabled, 0 when disabled. It starts at 1 without its images loaded,
     * so enableBottomBar loads them only after a disable.
     */
    private int bottomBarMode;
    /**
     * Set by surfaceCreated. Drawing waits for it because the holder has no canvas to lock before
     * the surface exists.
     */
    private boolean surfaceReady;
    protected Activity activity;
    private SurfaceHolder holder;
    /**
     * Monitor that onTouchEvent waits on for up to 33 ms after each event.
     */
    public Object lock;
    private GestureDetector gestureDetector;

    /**
     * Registers this view as its holder's surface callback and as its own touch listener, turns on
     * full screen, builds the gesture detector around the current scene and publishes itself as
     * instance. Stored monster display settings are read last: the first byte sets the quality and
     * an optional second byte sets the mode. With nothing stored, Camera keeps its values.
     */
    public GameView(Activity activity) {
        super(activity);
        byte[] bytes = new byte[53];
        bytes[0] = -3;
        bytes[1] = -5;
        bytes[2] = -5;
        bytes[3] = -3;
        bytes[5] = -2;
        bytes[7] = -1;
        headerBytes = bytes;
        lastAction = -1;
        busy = false;
        heartbeatTimer = 0L;
        bottomBarMode = 1;
        surfaceReady = false;
        this.activity = activity;
        holder = getHolder();
        holder.addCallback(this);
        setFocusableInTouchMode(true);
        setClickable(true);
        lock = new Object();
        // Must come after activity is assigned, because setFullScreenMode reads the activity's
        // window.
        setFullScreenMode(true);
        gestureDetector = new TouchGestureDetector(SceneHelper.getScene());
        setOnTouchListener(this);
        setLongClickable(true);
        instance = this;
        byte[] quality = FileStore.read("MONSTER_DISPLAY_QUANLIT");
        if (quality != null) {
            Camera.monsterDisplayQuality = quality[0];
            if (quality.length > 1) {
                Camera.monsterDisplayMode = quality[1];
            }
        }
    }

    /**
     * Ends a touch: the down and current positions go back to -1 and the release position is kept
     * for game code to read. The press position is left unchanged.
     */
    private static void onRelease(int x, int y) {
        touchDownX = -1;
        touchDownY = -1;
        releaseX = x;
        releaseY = y;
        touchY = -1;
        touchX = -1;
        touchConsumed = false;
    }

    /**
     * Paints one 480x800 frame in layers, each over the last: the current function, overlays, the
     * scene UI when shown, guides, FPS text, bubbles, the speaker band, the speech label and
     * finally the Director's node tree. AudioManager.graphics is pointed at the target first, so
     * code called during painting draws into the same surface.
     */
    private void drawFrame(Graphics paramGraphics) {
        AudioManager.graphics = paramGraphics;
        paramGraphics.setColor(AudioManager.backgroundColor);
        GameFunction.paintFunction(paramGraphics);
        OverlayManager.paint(paramGraphics);
        if (GameFunction.isShowUI()) {
            SceneHelper.handleEvent(paramGraphics);
        }
        // Resets the clip to the whole canvas so the layers drawn after the function and UI are
        // not cut by a clip those left behind.
        paramGraphics.setClip(0, 0, 480, 800);
        if ((GameFunction.getCurrentFunction() != GameFunction.getLoading())
                && (GameFunction.getCurrentFunction() != GameFunction.getLoadBattle())) {
            GuideQueue.drawGuide(paramGraphics);
        }
        // firstFps is the rate implied by the last frame. For example, a frameDelta of 40 ms gives
        // 25.
        long firstFps = 1000L / frameDelta;
        // after 400 sampled frames, a low average frame rate lowers the drawing quality
        if (Graphics.isAutoQuality() && (fpsSamples <= 400)) {
            // At exactly 400 samples, a low average lowers quality once; a total of 8800 averages
            // 22, for example. The counter then passes 400 and sampling stops for good. An average
            // of 23 or more restarts sampling from zero.
            if (fpsSamples == 400) {
                if (fpsTotal / fpsSamples < 23L) {
                    paramGraphics.lowerQuality();
                } else {
                    fpsSamples = 0;
                    fpsTotal = 0L;
                }
            }
            fpsSamples++;
            fpsTotal += firstFps;
        }
        if ((LoongActivity.debugMode) || (LoongActivity.adShown)) {
            paramGraphics.setColor(0);
            // The FPS text is drawn twice at the same spot, first outlined and then plain.
            TextRenderer.drawOutlined(paramGraphics, "FPS:" + firstFps, 10, 10, 0, 16777215);
            paramGraphics.drawString("FPS:" + firstFps, 10, 10, 20);
        }
        // Bubbles are drawn outside battle and loading, and also in battle once its result is
        // shown.
        if (((GameFunction.getCurrentFunction() != GameFunction.getBattle())
                && (GameFunction.getCurrentFunction() != GameFunction.getLoading()))
                || (BattleScreen.resultShown)) {
            drawEffects(paramGraphics);
        }
        if (currentSpeaker != null) {
            paramGraphics.setColor(0);
            int alpha = paramGraphics.getPaint().getAlpha();
            paramGraphics.setAlpha(100);
            // Translucent band from y 125 to 155 at alpha 100 of 255. The alpha is restored
            // afterwards so later layers draw as before.
            paramGraphics.fillRect(0, 125, 480, 30);
            paramGraphics.setAlpha(alpha);
        }
        // Shown only in the same functions where the loop counts speechTimer down, so the timer
        // counts only frames in which the label is visible.
        if ((speechTimer > 0) && (speechLabel != null)) {
            if ((GameFunction.getCurrentFunction() != GameFunction.getLoadBattle())
                    && (GameFunction.getCurrentFunction() != GameFunction.getLoading())
                    && (GameFunction.getCurrentFunction() != GameFunction.getBattle())) {
                if ((GameFunction.getCurrentFunction() != GameFunction.getInstanceFunction())
                        || (!GameFunction.getInstanceFunction().isBusy())) {
                    paramGraphics.drawImage(Images.speechIcon, 460, 30, 24);
                    speechLabel.draw(paramGraphics, 109, 70, 0);
                }
            }
        }
        // Drawn last, so the speaker sprites added to the Director appear over every other layer.
        Director.getInstance().rootNode.draw(paramGraphics);
        paintCount++;
    }

    /**
     * Queues a fading bubble whose text is the item's name from ItemData, a newline and the item's
     * description. With an empty name, the text starts with the newline.
     */
    public static void addItemMessage(FunctionItem item) {
        int iId = item.id;
        String str = "";
        if (ItemData.getName(iId).length() > 0) {
            str = str + ItemData.getName(iId);
        }
        if (str != null) {
            FadeBubble b = new FadeBubble(str + "\n" + item.desc);
            bubbles.addElement(b);
        }
    }

    /**
     * Appends to bubbles. The bubble then waits until updateEffects starts it, one at a time, once
     * every earlier started bubble is ready.
     */
    public static void addEffect(Bubble bubble) {
        bubbles.addElement(bubble);
    }

    /**
     * Same as addEffect.
     */
    public static void addBubble(Bubble bubble) {
        addEffect(bubble);
    }

    /**
     * Same as addEffect.
     */
    public static void showBubble(Bubble bubble) {
        addEffect(bubble);
    }

    /** Forgets every press, release and move recorded so far. */
    public static void clearTouches() {
        // Unlike onRelease, this also clears the release and press positions, and it leaves
        // touchConsumed as it is.
        touchDownX = touchDownY = pressX = pressY = -1;
        releaseX = releaseY = touchX = touchY = -1;
    }

    public static void resetState() {
        clearTouches();
    }

    /**
     * Called when a unit changes its layer. Units are drawn in the order their screens keep, so
     * there is nothing to re-sort here.
     */
    public static void refreshLayers() {
    }

    /** Drops the cached resource data; the loading screen calls it when it leaves a function. */
    public final void releaseCache() {
        resourceCache.clear();
        // Called right after dropping the cache so the freed arrays can be collected; System.gc is
        // only a request to the VM.
        System.gc();
    }

    public final void collectGarbage() {
        System.gc();
    }

    /** Hides the bottom bar and its quick button (the opening scene has none). */
    public final void closeQuicklyButton() {
        disableBottomBar();
    }

    /** Back from the exit panel: the bottom bar that the panel hid comes back. */
    public final void resume() {
        enableBottomBar();
    }

    /**
     * Lets the scene handle a packet first and, unless the scene marks it handled, passes it to
     * PacketDispatcher. currentPacket points at the packet only while handlers run. The finally
     * clears it even when a handler throws, and the exception still reaches the caller.
     */
    private void handlePacket(Packet packet) {
        this.currentPacket = packet;
        try {
            SceneHelper.dispatch(packet);
            if (packet.handled) {
                return;
            }
            PacketDispatcher.dispatch(packet);
        } finally {
            this.currentPacket = null;
        }
    }

    /**
     * Replaces any current speech with a new label and shows it for 90 counted frames, about 3
     * seconds at the loop's 33 ms pace.
     */
    public static void showSpeech(String str) {
        instance.speechLabel = new Label(str, 240, -1, AudioManager.defaultFont);
        instance.speechTimer = 90;
    }

    /**
     * Queues a speaker message unless a loading screen is current; such messages are dropped. With
     * toFront, the message is placed at the head, so it is shown right after the current speaker
     * finishes.
     */
    public static void addSpeechMessage(String str, int color, boolean toFront) {
        if ((GameFunction.getCurrentFunction() != GameFunction.getLoadBattle())
                && (GameFunction.getCurrentFunction() != GameFunction.getLoading())) {
            if (toFront) {
                speakerQueue.insertElementAt(new ChatMessage(str, color), 0);
            } else {
                speakerQueue.addElement(new ChatMessage(str, color));
            }
        }
    }

    public static boolean hasSpeech() {
        return (instance.speechTimer > 0) && (instance.speechLabel != null);
    }

    /**
     * Wraps the bytes in a new index and appends it. Returns false without adding anything when
     * the index constructor throws; packs added earlier stay in place.
     */
    public static boolean addResourcePack(byte[] bytes) {
        boolean flag = false;
        try {
            if (extraIndexes == null) {
                extraIndexes = new Vector<>();
            }
            extraIndexes.addElement(new UiResourceIndex(bytes));
            flag = true;
        } catch (Exception ex) {
        }
        return flag;
    }

    /**
     * Looks up a path in this order. When both the update and base indexes have it, the higher
     * version wins. When only the update index has it, that data is returned. Otherwise it tries
     * the cache, then the asset file. Only if that step throws does it search the extra packs,
     * newest first, and then raw resources. Returns null when nothing is found.
     */
    public static byte[] loadResource(String path, boolean gc) {
        byte[] updateData;
        if (updateIndex != null) {
            updateData = updateIndex.getData(path);
        } else {
            updateData = null;
        }
        byte[] baseData = baseIndex != null ? baseIndex.getData(path) : null;
        if ((updateData != null) && (baseData != null)) {
            // Update version 5 against base 4 returns the update data. A tie such as 4 against 4
            // removes the update entry and returns the base data.
            if (updateIndex.getVersion(path) > baseIndex.getVersion(path)) {
                return updateData;
            }
            updateIndex.removeEntry(path);
            return baseData;
        }
        if (updateData == null) {
            try {
                // The cache is only read here; filling it happens outside this method.
                updateData = (byte[]) resourceCache.get(path);
                if (updateData == null) {
                    InputStream inputstream = LoongActivity.instance.openAsset(path);
                    updateData = AudioManager.readAll(inputstream);
                    inputstream.close();
                }
            } catch (Exception ex) {
                if (extraIndexes != null) {
                    // Iterating from the end lets the most recently added pack win over older
                    // ones. With gc set, the found entry is removed from that pack.
                    for (int i = extraIndexes.size() - 1; i >= 0; i--) {
                        updateData = ((UiResourceIndex) extraIndexes.elementAt(i)).getData(path);
                        if (updateData != null) {
                            if (gc) {
                                ((UiResourceIndex) extraIndexes.elementAt(i)).removeEntry(path);
                            }
                            return updateData;
                        }
                    }
                }
                // fall back to raw resources whose field names match the path
                if (!path.startsWith("/")) {
                    boolean flag = false;
                    try {
                        // The path is used as the name of a static int field, first of
                        // EscortIconIds and then of ResourceIds. A missing field throws, which
                        // moves the search to the next class. Paths starting with "/" skip this
                        // step because no field name can start with that character.
                        int resId = EscortIconIds.class.getField(path).getInt(null);
                        InputStream rawStream = LoongActivity.instance.getResources().openRawResource(resId);
                        try {
                            updateData = AudioManager.readAll(rawStream);
                        } finally {
                            rawStream.close();
                        }
                        flag = true;
                    } catch (Exception fe) {
                    }
                    if (!flag) {
                        try {
                            int resId2 = ResourceIds.class.getField(path).getInt(null);
                            InputStream rawStream2 = LoongActivity.instance.getResources().openRawResource(resId2);
                            try {
                                updateData = AudioManager.readAll(rawStream2);
                            } finally {
                                rawStream2.close();
                            }
                            flag = true;
                        } catch (Exception e) {
                        }
                    }
                    if (flag) {
                        return updateData;
                    }
                }
                // Reached only when every fallback has failed, so the result is null.
                updateData = null;
            }
        }
        return updateData;
    }

    public static void clearSpeech() {
        instance.speechTimer = 0;
        instance.speechLabel = null;
    }

    /**
     * Draws only started bubbles (startTime above -1), and only after updateEffects has finished
     * for this frame.
     */
    private void drawEffects(Graphics paramGraphics) {
        if (bubblesReady) {
            for (int i = 0; i < bubbles.size(); i++) {
                Bubble bubble = (Bubble) bubbles.get(i);
                if (bubble != null && bubble.startTime > -1L) {
                    bubble.draw(paramGraphics);
                }
            }
        }
    }

    public static void clearEffects() {
        bubbles.clear();
    }

    public static boolean isReady() {
        return true;
    }

    /**
     * With no packs, loadResource goes straight to raw resources after an asset failure.
     */
    public static void clearResourcePacks() {
        extraIndexes = null;
    }

    /**
     * Acts only when movement sync is on and the local player has a direction or a target. It
     * records the values being sent, resets syncCounter and sends a 48/9 packet holding direction,
     * target x, target y and map id, in that order. Returns the packet's sequence number, or -1
     * when nothing was sent or writing failed.
     */
    public static int sendPlayerState() {
        int id = -1;
        if (Camera.moveSyncEnabled && (GameState.LocalPlayer.direction != 0 || GameState.LocalPlayer.targetX >= 0
                || GameState.LocalPlayer.targetY >= 0)) {
            syncCounter = 0;
            GameState.LocalPlayer.sentTargetX = GameState.LocalPlayer.targetX;
            GameState.LocalPlayer.sentTargetY = GameState.LocalPlayer.targetY;
            GameState.LocalPlayer.sentDirection = GameState.LocalPlayer.direction;
            Packet packet = new Packet((byte) 48, (byte) 9);
            try {
                packet.write(GameState.LocalPlayer.direction);
                packet.write(GameState.LocalPlayer.targetX);
                packet.write(GameState.LocalPlayer.targetY);
                packet.write(GameState.LocalPlayer.getMapId());
                packet.finish();
                AudioManager.send(packet);
                id = packet.sequence;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return id;
    }

    /**
     * Builds a version list. Each path in the base index gets the higher of its base and update
     * versions; a missing update counts as -1. So base 3 with no update stays 3, and base 3 with
     * update 5 becomes 5. Paths found only in the update index are left out. Output is a short
     * count, then a UTF name and a short version per path, in hashtable order.
     */
    public static byte[] getUpdateData() {
        Hashtable baseVersions;
        if (baseIndex != null) {
            baseVersions = baseIndex.getVersions();
        } else {
            baseVersions = new Hashtable<>();
        }
        Hashtable updateVersions = updateIndex != null ? updateIndex.getVersions() : new Hashtable<>();
        Enumeration baseKeys = baseVersions.keys();
        while (baseKeys.hasMoreElements()) {
            String key = (String) baseKeys.nextElement();
            Integer baseVersion = (Integer) baseVersions.get(key);
            Integer updateVersion = (Integer) updateVersions.get(key);
            if (baseVersion.intValue() < (updateVersion == null ? -1 : updateVersion.intValue())) {
                baseVersions.put(key, updateVersion);
            }
        }

        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream outputStream = new DataOutputStream(arrayOutputStream);
        try {
            Enumeration keys = baseVersions.keys();
            // writeShort keeps only the low 16 bits, so a count or version above 65535 wraps.
            outputStream.writeShort(baseVersions.size());
            while (keys.hasMoreElements()) {
                String name = (String) keys.nextElement();
                Integer version = (Integer) baseVersions.get(name);
                outputStream.writeUTF(name);
                outputStream.writeShort(version);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return arrayOutputStream.toByteArray();
    }

    public static boolean isInputEnabled() {
        return inputEnabled;
    }

    public static void clearUiState() {
        GameState.reset();
        SceneHelper.getScene().closeAll();
    }

    /**
     * Runs only while the guide is unfinished and both stored packet parts are non-empty. It
     * replays them as one packet through handlePacket, so the same handlers as live traffic
     * rebuild the state. It then reopens the stored panel, named by uiNameKey with resource
     * uiResourceKey, unless the current function is the instance function. Needs instance to be
     * set.
     */
    public static void recoverGuide() {
        if (!StageData.guideFinished) {
            byte[] msgLabelLeft = TextRenderer.readBytes(StageData.packetHeaderKey);
            byte[] msgLabelRight = TextRenderer.readBytes(StageData.packetBodyKey);
            if ((msgLabelLeft != null) && (msgLabelRight != null)
                    && (msgLabelLeft.length > 0) && (msgLabelRight.length > 0)) {
                Packet tmpPacket = new Packet(TextRenderer.readBytes(StageData.packetHeaderKey),
                        TextRenderer.readBytes(StageData.packetBodyKey));
                instance.handlePacket(tmpPacket);
                // Read after the packet has been handled, so the comparison uses the function that
                // is current after the replay.
                boolean bStageFunction = GameFunction.getCurrentFunction().getFunctionId()
                        == GameFunction.getInstanceFunction().getFunctionId();
                String msgLabelAlignLeft = TextRenderer.readString(StageData.uiResourceKey);
                String msgLabelAlignRight = TextRenderer.readString(StageData.uiNameKey);
                if (((msgLabelAlignLeft != null) && (msgLabelAlignRight != null))
                        && (msgLabelAlignLeft.length() > 0) && (msgLabelAlignRight.length() > 0)
                        && !bStageFunction) {
                    SceneHelper.getScene().openPanel(msgLabelAlignRight, msgLabelAlignLeft, true);
                }
                Log.v("guide", "world-recoverGuide()");
            }
        }
    }

    /**
     * What every game function calls from init: replays the guide stored before the last exit,
     * once per process (afterwards StageData.guideFinished stops it).
     */
    public static void recoverGuide2() {
        recoverGuide();
        StageData.guideFinished = true;
    }

    /**
     * Clears the current speaker so the loop can start the next queued speaker message.
     */
    static void access$600() {
        currentSpeaker = null;
    }

    /**
     * Goes through bubbles once. Started bubbles that are done are marked ready; the others are
     * updated and their frame count advanced. A waiting bubble (startTime -1) starts only if every
     * started bubble before it is ready, and at most one starts per call. Done bubbles are removed
     * after the loop, so removal does not shift the indexes being walked.
     */
    private void updateEffects() {
        Vector bubbleSet = new Vector<>();
        Vector textBubbles = new Vector<>();
        int max = 0;
        boolean flag = true;
        for (int i = 0; i < bubbles.size(); i++) {
            Bubble b = (Bubble) bubbles.get(i);
            if (b.startTime != -1L) {
                if (b.done) {
                    b.ready = true;
                } else {
                    b.update();
                    b.frame++;
                }
                // flag stays true only while every started bubble seen so far is ready. Starting a
                // bubble sets it false, which blocks any later waiting bubble until a following
                // call.
                flag = flag && (b.ready);
            } else if (flag) {
                // only one waiting bubble starts per update
                b.startTime = System.currentTimeMillis();
                if ((b instanceof TextBubble)) {
                    // Starting a text bubble moves every text bubble already advanced (frame above
                    // 0) up by 30 pixels. Bubbles with frame 0 stay put.
                    max = 30;
                }
                flag = false;
            }
            if ((b instanceof TextBubble)) {
                textBubbles.add((TextBubble) b);
            }
            if (b.done) {
                bubbleSet.add(b);
            }
        }
        for (int i = 0; i < bubbleSet.size(); i++) {
            bubbles.removeElement(bubbleSet.get(i));
        }
        if (max > 0) {
            for (int i = 0; i < textBubbles.size(); i++) {
                TextBubble tb = (TextBubble) textBubbles.get(i);
                if (tb.frame > 0) {
                    tb.posY -= max;
                }
            }
        }
        bubblesReady = true;
    }

    /**
     * Copies the incoming packets under the queue's lock and empties the queue, so the network
     * side can keep adding while packets are handled without the lock. If paused turns true during
     * handling, the unhandled packets go back to the front of the queue in their original order.
     */
    private void dispatchPackets() {
        if (!this.paused) {
            Packet[] packets;
            synchronized (AudioManager.incomingPackets) {
                packets = new Packet[AudioManager.incomingPackets.size()];
                AudioManager.incomingPackets.copyInto(packets);
                AudioManager.incomingPackets.removeAllElements();
            }
            int length = packets.length;
            for (int i = 0; i < length; i++) {
                // a packet handed to a thread (49/2, 49/24) holds the rest back until it is read
                if (this.paused) {
                    synchronized (AudioManager.incomingPackets) {
                        // With packets A, B and C and a pause after A, C and then B are inserted
                        // at index 0. That gives B, C, then anything that arrived in the meantime.
                        for (int j = length - 1; j >= i; j--) {
                            AudioManager.incomingPackets.insertElementAt(packets[j], 0);
                        }
                    }
                    break;
                }
                Packet packet = packets[i];
                // Clears the slot so the array no longer refers to the packet being handled.
                packets[i] = null;
                System.out.println("\u6536\u5230\u7684\u5305: " + (int) packet.type + "." + (int) packet.subType);
                handlePacket(packet);
            }
        }
    }

    public static void setInputEnabled(boolean enabled) {
        inputEnabled = enabled;
    }

    /**
     * Loads the banner and helper images only when switching from disabled. If loading fails, the
     * mode falls back to 0.
     */
    public final void enableBottomBar() {
        if (this.bottomBarMode != 1) {
            this.bottomBarMode = 1;
            try {
                this.bottomBanner = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.banner_bottom);
                this.helperIcon = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.icon_helper);
            } catch (Exception e) {
                this.bottomBarMode = 0;
            }
        }
    }

    public final int getBottomBar_Mode() {
        return this.bottomBarMode;
    }

    public final void disableBottomBar() {
        // Switching to 0 recycles both images, so enableBottomBar must load them again before they
        // can be drawn.
        if (this.bottomBarMode != 0) {
            this.bottomBarMode = 0;
            if (this.bottomBanner != null) {
                this.bottomBanner.recycle();
            }
            if (this.helperIcon != null) {
                this.helperIcon.recycle();
            }
        }
    }

    @Override
    public final boolean onDown(MotionEvent motionevent) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float velocityX, float velocityY) {
        // When the fling's final event is ACTION_UP (1), a release is recorded at the position of
        // the first event.
        if (motionevent1.getAction() == 1) {
            onRelease((int) (motionevent.getX()), (int) (motionevent.getY()));
        }
        return true;
    }

    /**
     * Handles the back key (4, KEYCODE_BACK) only when there is no current function or that
     * function accepts exit; it always returns true for this key. The logo and opening functions
     * get a confirm box. Other functions get a modal exit panel that replaces every open menu and
     * panel. Other keys use the default handling.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent keyevent) {
        boolean flag = true;
        if (keyCode == 4) {
            if (GameFunction.getCurrentFunction() == null
                    || GameFunction.getCurrentFunction().responseExit()) {
                if (GuideQueue.hasPendingGuide(false)) {
                    GuideQueue.active = false;
                }
                if ((GameFunction.getCurrentFunction() == GameFunction.getLogo())
                        || (GameFunction.getCurrentFunction() == GameFunction.getOpeningFunction())) {
                    // The lookup by name keeps a second back press from stacking another dialog.
                    if (SceneHelper.getScene().findDialog("confirmExitDialog") == null) {
                        String s = AudioManager.getString(
                                bgn.gogohero.dk.R.string.World_msg, new String[0]);
                        MessageBox confirmBox = new MessageBox(
                                "confirmExitDialog", s, flag, MessageBox.BTN_OK | MessageBox.BTN_CANCEL, null);
                        confirmBox.setListener(new ExitConfirmCallback(this));
                        confirmBox.layout();
                        confirmBox.show();
                    }
                } else if (SceneHelper.getScene().findPanel("confirmExitWidget") == null) {
                    SceneHelper.getScene().hideMenus();
                    SceneHelper.getScene().clearPanels();
                    SceneHelper.getScene().setPressTarget(null);
                    MessageCenterPanel messagecenterpanel = new MessageCenterPanel(
                            6);
                    PanelScreen confirmPanel = new PanelScreen("confirmExitWidget", messagecenterpanel, "");
                    confirmPanel.setStyle(Widget.DEFAULT_STYLE);
                    confirmPanel.setModal(flag);
                    confirmPanel.layout();
                    // The bottom bar stays hidden while the exit panel is up; resume enables it
                    // again.
                    instance.disableBottomBar();
                    SceneHelper.getScene().closeAll();
                    SceneHelper.getScene().addPanel(confirmPanel);
                    // These lookups are cast and used without a null check, so the message center
                    // panel must contain buttons named quitgame and backgame.
                    Button button = (Button) confirmPanel.findChild("quitgame");
                    button.addListener(new QuitDialogHandler(this, button));
                    Button button1 = (Button) confirmPanel.findChild("backgame");
                    button1.addListener(new BackToGameHandler(this, confirmPanel, button1));
                }
            }
        } else {
            flag = super.onKeyDown(keyCode, keyevent);
        }
        return flag;
    }

    @Override
    public final void onLongPress(MotionEvent motionevent) {
    }

    @Override
    public final boolean onScroll(MotionEvent motionevent, MotionEvent motionevent1, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent motionevent) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent motionevent) {
        return false;
    }

    /**
     * Because this listener returns the detector's result, Android calls onTouchEvent only for
     * events the detector does not consume.
     */
    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        motionevent.getAction();
        return this.gestureDetector.onTouchEvent(motionevent);
    }

    /**
     * Maps ACTION_DOWN (0), ACTION_UP (1) and ACTION_MOVE (2) onto the static touch fields. An up
     * event goes through onRelease twice with the same coordinates, which gives the same result.
     * The UI thread then waits on lock for up to 33 ms, about one game frame, unless another
     * thread notifies it. Returning true claims the whole gesture.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent motionevent) {
        if (motionevent.getAction() == 1) {
            onRelease((int) (motionevent.getX()), (int) (motionevent.getY()));
        }
        if (motionevent.getAction() == 0) {
            int x = (int) (motionevent.getX());
            int y = (int) (motionevent.getY());
            pressX = x;
            pressY = y;
            touchDownX = x;
            touchDownY = y;
            touchY = y;
            touchX = x;
        } else if (motionevent.getAction() == 1) {
            onRelease((int) (motionevent.getX()), (int) (motionevent.getY()));
        } else if (motionevent.getAction() == 2) {
            touchX = (int) (motionevent.getX());
            touchY = (int) (motionevent.getY());
        }
        synchronized (lock) {
            try {
                lock.wait(33L);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

        return true;
    }

    @Override
    public final void run() {
        long startTime = System.currentTimeMillis();
        // -2 is THREAD_PRIORITY_DISPLAY, so the loop runs above normal priority.
        android.os.Process.setThreadPriority(-2);
        while (LoongActivity.running) {
            // An exit request ends the loop after the current pass; saveAndExit runs once the loop
            // has ended.
            LoongActivity.running = !AudioManager.exitRequested;
            if (!LoongActivity.paused) {
                try {
                    // Start-up takes two passes. The first fixes portrait orientation (1) and
                    // initialises the screen. The second loads text, images, the camera, battle
                    // assets, the scene, sound settings and the game functions, then starts the
                    // logo function. Per-frame work begins in that second pass, right after
                    // initialized is set.
                    if (!LoongActivity.started && !initialized) {
                        LoongActivity.instance.setRequestedOrientation(1);
                        LoongActivity.instance.initScreen();
                        LoongActivity.started = true;
                    } else if (LoongActivity.started && !initialized) {
                        ConfigStore.putInt("teamState", 0);
                        TextRenderer.init();
                        Images.loadAll();
                        screenX = 0;
                        screenY = 0;
                        screenWidth = 480;
                        screenHeight = 800;
                        Camera.viewY = 0;
                        AudioManager.setViewport(screenX, Camera.viewY, screenWidth);
                        ConfigStore.putInt("pointer", 1);
                        ConfigStore.putInt("pointer", 0);
                        try {
                            if (false) {
                                throw (IOException) null;
                            }
                            Camera.init();
                        } catch (IOException ioexception) {
                            ioexception.printStackTrace();
                        }
                        barWidth = 240;
                        barHeight = 49;
                        // With barWidth 240, Camera's bar is 230 wide and 24 high, at x = 480 -
                        // 230 - 6 = 244.
                        Camera.barWidth = barWidth - 10;
                        barOffset = 105;
                        Camera.barHeight = 24;
                        Camera.barX = 480 - Camera.barWidth - 6;
                        layoutX = 59;
                        layoutY = 114;
                        buttonStates = new boolean[3];
                        BattleScreen.loadAssets();
                        SceneHelper.getScene().init();
                        if (PlatformService.instance == null) {
                            PlatformService.instance = new PlatformService();
                        }
                        // Each setting is on when its first stored byte is positive, and on when
                        // the stored data is missing or empty.
                        DataStore store = new DataStore(LoongActivity.instance, "soundsetting");
                        byte[] mediaSetting = store.read("media");
                        if ((mediaSetting != null) && (mediaSetting.length > 0)) {
                            PlatformService.mediaEnabled = mediaSetting[0] > 0;
                        } else {
                            PlatformService.mediaEnabled = true;
                        }
                        byte[] soundSetting = store.read("sound");
                        if ((soundSetting != null) && (soundSetting.length > 0)) {
                            PlatformService.soundEnabled = soundSetting[0] > 0;
                        } else {
                            PlatformService.soundEnabled = true;
                        }
                        GameFunction.initFunctions();
                        GameFunction.setCurrGameFunction(GameFunction.getLogo());
                        GameFunction.getLogo().init();
                        Director.getInstance();
                        SpriteFrameCache.getInstance();
                        EffectManager.getInstance();
                        initialized = true;
                        PointF staytop = ScreenLayout.getInstance().scale;
                        // k2 is the game area's height on screen and l2 is the top of its 61-unit
                        // bottom bar. At scale 1.5, k2 = 1200 and l2 = (int)(1200 - 91.5) = 1108;
                        // both are then shifted down by offsetY.
                        int k2 = (int) (800.0F * staytop.x);
                        int l2 = (int) (k2 - 61.0F * staytop.x);
                        int offsetX = ScreenLayout.getInstance().offsetX;
                        int offsetY = ScreenLayout.getInstance().offsetY;
                        bottomBarRect = new Rect(offsetX, l2 + offsetY, ScreenLayout.getInstance().gameRect.right + offsetX,
                                k2 + offsetY);
                        // fill the borders left by a screen of another aspect ratio
                        if (offsetX > 0) {
                            leftFillRect = new Rect(0, 0, offsetX, ScreenLayout.getInstance().screenSize.y);
                            rightFillRect = new Rect(ScreenLayout.getInstance().screenSize.x - offsetX,
                                    0, ScreenLayout.getInstance().screenSize.x,
                                    ScreenLayout.getInstance().screenSize.y);
                            bottomFillRect = null;
                            topFillRect = null;
                        } else if (offsetY > 0) {
                            bottomFillRect = new Rect(0, k2 + offsetY, ScreenLayout.getInstance().screenSize.x,
                                    ScreenLayout.getInstance().screenSize.y);
                            topFillRect = new Rect(0, 0, ScreenLayout.getInstance().screenSize.x, offsetY);
                            leftFillRect = null;
                            rightFillRect = null;
                        }
                        try {
                            // The scaled original is drawn in the top border and its rotated copy
                            // in the bottom border. A failed load only prints the stack trace.
                            this.fillImage = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.xiaomifill);
                            this.fillImage = GameImage.scale(this.fillImage, staytop.x);
                            this.fillImageRotated = GameImage.transform(this.fillImage, 3);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }

                        // Only an exact 480x800 screen draws straight to the canvas. Any other
                        // size gets a 480x800 ARGB_8888 off-screen bitmap and is scaled.
                        if ((ScreenLayout.getInstance().screenSize.x == 480)
                                && (ScreenLayout.getInstance().screenSize.y == 800)) {
                            scaled = false;
                        } else {
                            scaled = true;
                            this.offscreenBitmap = Bitmap.createBitmap(480, 800,
                                    Bitmap.Config.ARGB_8888);
                            this.offscreenGraphics = new Graphics(this.offscreenBitmap);
                        }
                    }
                    frameCounter++;
                    if (initialized) {
                        long frameStart = System.currentTimeMillis();
                        try {
                            // Saves the previous key and touch states, then masks both with
                            // 0xaaaa…. That clears bits 0, 2, 4 and so on and keeps the odd bits.
                            // The full previous value stays in the last* fields for comparison.
                            AudioManager.lastKeyState = AudioManager.keyState;
                            AudioManager.keyState &= 0xaaaaaaaaaaaaaaaaL;
                            AudioManager.lastTouchState = AudioManager.touchState;
                            AudioManager.touchState &= 0xaaaaaaaaaaaaaaaaL;
                            frameReady = true;
                            // updateDuration starts as a timestamp and is turned into the elapsed
                            // update time at the end of the update.
                            updateDuration = System.currentTimeMillis();
                            updateStartTime = System.currentTimeMillis();
                            // Network reading and packet dispatch come before cycleFunction, so
                            // the state packets change is seen by the same frame's update.
                            if (AudioManager.connection != null) {
                                NetClient.process();
                            }
                            dispatchPackets();
                            GameFunction.cycleFunction();
                            // Panels advance their own effects as they are drawn (Widget.draw).
                            GameState.update((int) frameDelta);
                            SceneHelper.resetScene();
                            LevelUpNotifier.processPending();
                            // The scheduler takes seconds, so a 33 ms frameDelta becomes 0.033.
                            Scheduler.getInstance().update(frameDelta / 1000.0F);
                            OverlayManager.update();
                            GameFunction currentfunction = GameFunction.getCurrentFunction();
                            bubblesReady = false;
                            // Bubbles advance outside battle and loading screens, and in the
                            // instance function only when it allows notifications.
                            if (currentfunction != GameFunction.getBattle()
                                    && currentfunction != GameFunction.getLoading()
                                    && currentfunction != GameFunction.getLoadBattle()
                                    && (currentfunction != GameFunction.getInstanceFunction()
                                    || currentfunction.allowNotify())) {
                                updateEffects();
                            }
                            if (speakerEnabled && speakerQueue.size() > 0 && currentSpeaker == null) {
                                // slide the next speaker message with its animated speaker across the screen
                                ChatMessage message = (ChatMessage) speakerQueue.remove(0);
                                currentSpeaker = message;
                                SpriteFactory textFrame = SpriteFactory.fromText(message.text, message.textColor, 24);
                                SpriteFactory frame0 = SpriteFactory.load("speaker_ani_0", false);
                                SpriteFactory frame1 = SpriteFactory.load("speaker_ani_1", false);
                                SpriteFactory frame2 = SpriteFactory.load("speaker_ani_2", false);
                                SpriteFactory frame3 = SpriteFactory.load("speaker_ani_3", false);
                                Sprite textSprite = Sprite.createWithFrame(textFrame);
                                Sprite speakerSprite = new Sprite();
                                Point point = textSprite.getContentSize();
                                PointF size = ScreenLayout.getInstance().scaleDown(new PointF(point));
                                // Both sprites sit at y = -415 + text height + 130, so a text 30
                                // units tall gives -255. Each sequence lasts 2 + 0.1 + 3 + 0.6 +
                                // 0.5 = 6.2 s, so the text and the speaker move together. They
                                // slide in from the right, nudge, hold for 3 s, drift right and
                                // leave to the left past the text's width.
                                float posY = -415.0F + size.y + 130.0F;
                                textSprite.setPosition(310.0F + size.x / 2.0F, posY);
                                Sequence textSequence = new Sequence(new MoveTo(2.0F,
                                        new PointF(-190.0F + size.x / 2.0F, posY)),
                                        new MoveBy(0.1F, new PointF(20.0F, 0.0F)),
                                        new Delay(3.0F),
                                        new MoveBy(0.6F, new PointF(10.0F, 0.0F)),
                                        new MoveTo(0.5F,
                                                new PointF(-240.0F - size.x, posY)),
                                        new CallbackAction(new PairUnregisterListener(textSprite, speakerSprite)));
                                // Frames 0, 1, 2, 3, 2, 1 at 0.08 s each make a 0.48 s
                                // back-and-forth cycle, which RepeatForever loops.
                                Animation animation = new Animation();
                                animation.addFrame(frame0, 0.08F);
                                animation.addFrame(frame1, 0.08F);
                                animation.addFrame(frame2, 0.08F);
                                animation.addFrame(frame3, 0.08F);
                                animation.addFrame(frame2, 0.08F);
                                animation.addFrame(frame1, 0.08F);
                                Animate animate = new Animate(animation);
                                RepeatForever repeat = new RepeatForever(animate);
                                // Anchored at its right edge and vertical middle, so its x
                                // position marks the side that faces the text.
                                speakerSprite.setAnchorPoint(1.0F, 0.5F);
                                speakerSprite.setPosition(320.0F, posY);
                                Sequence speakerSequence = new Sequence(new MoveTo(2.0F,
                                        new PointF(-180.0F, posY)),
                                        new MoveBy(0.1F, new PointF(20.0F, 0.0F)),
                                        new Delay(3.0F),
                                        new MoveBy(0.6F, new PointF(10.0F, 0.0F)),
                                        new MoveTo(0.5F,
                                                new PointF(-240.0F - size.x * 3.0F / 2.0F, posY)),
                                        new CallbackAction(new FlagSetterListener(repeat)));
                                Director.getInstance().addChild(speakerSprite);
                                Director.getInstance().addChild(textSprite);
                                textSprite.runAction(textSequence);
                                speakerSprite.runAction(speakerSequence);
                                speakerSprite.runAction(repeat);
                            }
                            heartbeatTimer += frameDelta;
                            // Subtracting 60000 keeps the remainder, so the interval does not
                            // drift: 59990 + 33 = 60023 becomes 23.
                            if (heartbeatTimer > 60000L) {
                                heartbeatTimer -= 60000L;
                                if (AudioManager.connection != null) {
                                    AudioManager.sendRequest((byte) 48, (byte) 9);
                                }
                            }
                            // The guide becomes active only when one is pending, the current
                            // function allows guides and no level-up is waiting. A flagged step
                            // outside the home function saves the home function as the guide's
                            // function.
                            if (GuideQueue.hasPendingGuide(false)
                                    && GameFunction.canShowGuide()
                                    && !LevelUpNotifier.hasPending()) {
                                GuideQueue.active = true;
                                if (GuideQueue.isCurrentStepFlagged() && currentfunction
                                        != GameFunction.getHome()) {
                                    StageData.saveGuideFunction(GameFunction.getHome().getFunctionId());
                                    if (!LevelUpNotifier.hasPending()
                                            && currentfunction != GameFunction.getLoading()
                                            && currentfunction != GameFunction.getLoadBattle()
                                            && (currentfunction != GameFunction.getStage()
                                            && currentfunction != GameFunction.getEliteStage()
                                            || SceneHelper.getScene().getTopDialog() == null)) {
                                        // Switches to function 1 unless a loading screen is
                                        // current or a stage or elite stage has a dialog open. In
                                        // those cases the guide stays inactive and the check
                                        // repeats on the next frame.
                                        GameFunction.switchToFunction(1);
                                    } else {
                                        GuideQueue.active = false;
                                    }
                                }
                            } else {
                                GuideQueue.active = false;
                                if (GuideQueue.hasPendingGuide(false) && GuideQueue.isCurrentStepFlagged()) {
                                    StageData.saveGuideFunction(GameFunction.getHome().getFunctionId());
                                }
                                // The pending task panel opens only in a stage or elite stage,
                                // with no dialog open and no notification pending. Clearing
                                // taskPending makes it open once.
                                if (GameState.taskPending && SceneHelper.getScene().getTopDialog() == null
                                        && currentfunction != GameFunction.getBattle()
                                        && currentfunction != GameFunction.getLoadBattle()
                                        && currentfunction != GameFunction.getLoading()
                                        && currentfunction != GameFunction.getInstanceFunction()
                                        && (currentfunction == GameFunction.getStage()
                                        || currentfunction == GameFunction.getEliteStage())
                                        && !GameFunction.getCurrentFunction().hasNotify()) {
                                    GameState.taskPending = false;
                                    GameState.taskShown = true;
                                    SceneHelper.getScene().openPanel("frmTaskUI", "ui_task", true);
                                } else if (SceneHelper.getScene().findPanel("frmTaskUI") != null) {
                                    GameState.taskPending = false;
                                }
                            }
                            setInputEnabled(true);
                            if (LoongActivity.networkManager.hasNewVersion) {
                                Log.v("tag", "new version");
                                LoongActivity.networkManager.hasNewVersion = false;
                                // The dialog has to be built on the UI thread, so it is posted
                                // there. The flag is cleared first, so each notice shows once.
                                LoongActivity.instance.runOnUiThread(new UpdateDialogRunnable(this));
                            }
                            if (GameState.LocalPlayer.animating) {
                                GameState.LocalPlayer.bodyAnimation.update();
                                GameState.LocalPlayer.weaponAnimation.update();
                                GameState.LocalPlayer.effectAnimation.update();
                            }
                            // Counts down only in the functions where drawFrame shows the label.
                            if (speechTimer > 0 && GameFunction.getCurrentFunction() != GameFunction.getLoadBattle()
                                    && GameFunction.getCurrentFunction() != GameFunction.getLoading()
                                    && GameFunction.getCurrentFunction() != GameFunction.getBattle()
                                    && (GameFunction.getCurrentFunction() != GameFunction.getInstanceFunction()
                                    || !GameFunction.getInstanceFunction().isBusy())) {
                                speechTimer--;
                            }
                            updateDuration = System.currentTimeMillis() - updateDuration;
                            updateCount++;
                            lastUpdateTime = System.currentTimeMillis();
                        } finally {
                            // startTime moves to the start of this update, so the sleep below
                            // covers update and drawing time.
                            startTime = frameStart;
                        }
                    }
                    // Drawing needs the view to be shown, an update to have run and the surface to
                    // exist.
                    if (isShown() && frameReady && surfaceReady) {
                        canvas = null;
                        try {
                            // lockCanvas can return null. In that case nothing is drawn and there
                            // is nothing to unlock.
                            canvas = holder.lockCanvas(null);
                            if (canvas != null) {
                                graphics.setCanvas(canvas);
                                int save = canvas.save();
                                if (scaled) {
                                    // draw at 480x800 off screen, then scale to the real screen
                                    PointF gamePoint = ScreenLayout.getInstance().scale;
                                    graphics.translate(ScreenLayout.getInstance().offsetX,
                                            ScreenLayout.getInstance().offsetY);
                                    canvas.scale(gamePoint.x, gamePoint.x);
                                    // The off-screen bitmap is cleared to black each frame before
                                    // painting.
                                    offscreenGraphics.setColor(0);
                                    offscreenGraphics.fillRect(0, 0, 480, 800);
                                    drawFrame(offscreenGraphics);
                                    graphics.drawImageAt(GameImage.wrap(offscreenBitmap), 0, 0);
                                } else {
                                    graphics.setColor(0);
                                    graphics.fillRect(0, 0, ScreenLayout.getInstance().screenSize.x,
                                            ScreenLayout.getInstance().screenSize.y);
                                    drawFrame(graphics);
                                }
                                // Restored before the borders are filled, so the fill rects are
                                // drawn in unscaled screen pixels.
                                canvas.restoreToCount(save);
                                graphics.setColor(0);
                                if (bottomFillRect != null) {
                                    graphics.fillArea(bottomFillRect);
                                    graphics.drawImage(fillImageRotated, bottomFillRect.width() / 2,
                                            bottomFillRect.bottom, 33);
                                }
                                if (topFillRect != null) {
                                    graphics.fillArea(topFillRect);
                                    graphics.drawImage(fillImage, topFillRect.width() / 2, 0, 17);
                                }
                                if (leftFillRect != null) {
                                    graphics.fillArea(leftFillRect);
                                }
                                if (rightFillRect != null) {
                                    graphics.fillArea(rightFillRect);
                                }
                            }
                        } finally {
                            if (canvas != null) {
                                holder.unlockCanvasAndPost(canvas);
                            }
                        }
                    }
                    renderTime = System.currentTimeMillis() - lastUpdateTime;
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                } finally {
                    // Every 1800 passes, about one minute at 33 ms each.
                    if (frameCounter % 1800 == 0 && LoongActivity.heapDumpEnabled) {
                        LoongActivity.dumpHeap();
                    }
                    // keep each frame at about 33 ms
                    long elapsed = System.currentTimeMillis() - startTime;
                    long sleepTime;
                    // An update and draw of 20 ms sleeps 13 ms; one of 45 ms does not sleep at
                    // all.
                    if (elapsed < 33L) {
                        sleepTime = 33L - elapsed;
                    } else {
                        sleepTime = 0L;
                    }
                    if (GameState.LocalPlayer.cooldown != 0) {
                        Player player = GameState.LocalPlayer;
                        // The cooldown drops by the real pass length, for example 100 - (20 + 13)
                        // = 67, and never goes below 0.
                        player.cooldown = (int) (player.cooldown - (elapsed + sleepTime));
                        if (GameState.LocalPlayer.cooldown < 0) {
                            GameState.LocalPlayer.cooldown = 0;
                        }
                    }
                    try {
                        Thread.sleep(sleepTime);
                        // frameDelta includes the sleep. An interrupted sleep keeps the previous
                        // value.
                        frameDelta = System.currentTimeMillis() - startTime;
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        }
        LoongActivity.saveAndExit();
    }

    /**
     * 1024 is FLAG_FULLSCREEN and 128 is FLAG_KEEP_SCREEN_ON. Passing false leaves the window's
     * flags unchanged.
     */
    public final void setFullScreenMode(boolean flag) {
        if (flag) {
            Window window = activity.getWindow();
            window.setFlags(1024, 1024);
            window.addFlags(128);
        }
    }

    /**
     * While paused, dispatchPackets leaves packets queued. A pause set during dispatch returns the
     * remaining packets to the queue front.
     */
    public final void setPauseSegment(boolean paused) {
        this.paused = paused;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
    }

    @Override
    public final void surfaceCreated(SurfaceHolder surfaceholder) {
        surfaceReady = true;
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder surfaceholder) {
    }

}
