/*
 * Runs one instance map screen. It picks a chapter and level from the player's normal or elite
 * stage list, loads one layer of clickable stage slots, and paints them under a dark layer that is
 * cut away around passed and newly revealed slots. Tapping a slot opens its dialog and an optional
 * two-way choice, then sends a battle request keyed by chapter, level and slot index. Server
 * results arrive through applyProgress, onRewardPacket and onEmergencyPacket, which queue
 * ProcessStep objects by priority; cycle runs the head step once per frame while nothing blocks
 * it. init must run before paint or cycle, because it loads the images, layout rectangles and
 * caches the other methods read.
 */
package com.mibetra.brave.gamefunction;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.Log;

import bgn.gogohero.dk.R;

import com.analytics.client.session.AnalyticsSession;
import com.mibetra.brave.gamefunction.buff.HuntEntry;
import com.mibetra.brave.engine.action.Action;
import com.mibetra.brave.engine.action.interval.Delay;
import com.mibetra.brave.engine.action.interval.MoveBy;
import com.mibetra.brave.engine.action.motion.RepeatForever;
import com.mibetra.brave.engine.action.timed.ScaleTo;
import com.mibetra.brave.engine.action.interval.Sequence;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.engine.manager.ActionManager;
import com.mibetra.brave.graphics.node.EffectNode;
import com.mibetra.brave.engine.sprite.Sprite;
import com.mibetra.brave.engine.sprite.SpriteFactory;
import com.mibetra.brave.engine.sprite.SpriteFactory;
import com.mibetra.brave.engine.texture.ImageRegistry;
import com.mibetra.brave.ui.HelpScreen;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.OverlayScreen;
import com.mibetra.brave.ui.PanelScreen;
import com.mibetra.brave.ui.StageResultScreen;
import com.mibetra.brave.ui.TipView;
import com.mibetra.brave.ui.panel.ImageFrame;
import com.mibetra.brave.ui.panel.ImageView;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.Panel;
import com.mibetra.brave.ui.panel.Placement;
import com.mibetra.brave.ui.panel.TextLabel;
import com.mibetra.brave.ui.panel.UiWidget;
import com.mibetra.brave.ui.panel.Widget;
import com.galvoria.brave.BattleScreen;
import com.galvoria.brave.Chapter;
import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.StageLevel;
import com.galvoria.brave.StageManager;
import com.galvoria.brave.StageSlot;
import com.galvoria.brave.anim.AssetBundle;
import com.galvoria.brave.entity.Avatar;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.LevelUpNotifier;
import com.galvoria.brave.handler.PackedResourceReader;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.brave.handler.chat.MoraleItem;
import com.galvoria.brave.handler.chat.TaskGoal;
import com.galvoria.brave.a.chat.TaskHolder;
import com.galvoria.brave.net.Packet;
import com.galvoria.home.AdBanner;
import com.galvoria.home.GuideQueue;
import com.galvoria.text.Label;
import com.galvoria.text.Label;

import engine.core.platform.PlatformService;
import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.graphics.NinePatch;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Passes 13 to GameFunction, the same number sent as the second argument of each battle request
 * below. Work moves through three step vectors. queuedActions collects steps built from packets.
 * applyProgress moves them into pendingActions, which cycle runs, or into deferredActions.
 * processActions moves deferred steps into pendingActions when init runs again.
 */
public final class InstanceStageFunction extends GameFunction {

    /**
     * The slot whose dialog is open, or null while the player is picking slots on the map. While
     * it is set, the close button only plays an error sound, and when it shows choice texts, taps
     * go to the two choice panels.
     */
    private StageSlot selectedNode;
    private Chapter chapterDef;
    StageLevel stageDef;
    /**
     * 1 selects the elite stage list, and exit then switches to function 8; any other value uses
     * the normal list and function 6.
     */
    int mode;
    EffectNode effectLayer;
    /**
     * Steps that cycle runs. Each unblocked frame the first element is executed and removed once
     * its execute returns true, so one step can span many frames.
     */
    private Vector pendingActions;
    /**
     * Steps held while this function is not current, or negative-priority steps held during a
     * pending reset; processActions moves them into pendingActions on the next init.
     */
    private Vector deferredActions;
    /**
     * Steps built from server packets, kept in descending priority by insertActionSorted until
     * applyProgress flushes them.
     */
    private Vector queuedActions;
    /**
     * When true, the next paint adds pendingGain to starCount and clears both.
     */
    private boolean collectPending;
    private boolean suspended;
    private List buttons;
    Vector eventQueue;
    /**
     * Set by requestMoraleReset. While true, applyProgress queues a ReturnHomeStep instead of slot
     * and layer steps and keeps negative-priority steps in deferredActions; hasNotify reports it.
     */
    private boolean resetPending;
    /**
     * While true, allowNotify waits until no step, flash or level-up notice of kind 1 is pending
     * and isMoraleUIOpen is false.
     */
    private boolean waitingMorale;
    private GameImage backgroundImage;
    /**
     * Black at alpha 150 with the size of the stage image; the dark layer that combineMasks cuts
     * holes into.
     */
    private GameImage dimmedBackground;
    /**
     * Bitmap with the size of the stage image, holding the mask shape at each passed slot;
     * drawMarkers adds growing shapes for newly revealed slots.
     */
    private GameImage stageMask;
    private GameImage maskImage;
    /**
     * dimmedBackground with stageMask removed through DST_OUT; paint draws it over the map so only
     * the masked regions are left undarkened.
     */
    private GameImage cutoutMask;
    private GameImage bottomBanner;
    private GameImage continueImage;
    private GameImage titleBanner;
    private GameImage moraleBgImage;
    private GameImage moraleWarningImage;
    /**
     * A 480×800 composite that each loadStage rebuilds from backgroundImage and the current layer
     * image.
     */
    public GameImage background;
    private String notice;
    private String musicName;
    /**
     * Set by requestReload; makes processActions rebuild the flames from zero instead of applying
     * a difference.
     */
    private boolean reloadRequested;
    private String statusText;
    private GameImage stageImage;
    private GameImage colorBarImage;
    private GameImage[] showBoxFrames;
    /**
     * Arrow that bobs above the emergency slot; null when the emergency slot is not on the loaded
     * layer or after clearEmergency.
     */
    private EffectNode arrowSprite;
    /**
     * Kept so the previous endless bob can be removed from ActionManager before a new one starts,
     * and again in clearEmergency.
     */
    private Action arrowMotion;
    /**
     * Pop-in tween of the emergency popup; clearPopup removes it and the two tweens below from
     * ActionManager.
     */
    Action popupTween;
    private Action waveTween;
    private Action pulseTween;
    private EffectNode iconSprite;
    /**
     * Slots of the loaded layer keyed by id. paint draws only these slots, and clicks test only
     * these.
     */
    HashMap nodesById;
    PanelScreen currentPanel;
    private String fightPowerText;
    int ignoredCount;
    private List moraleLabels;
    private int fightPowerColor;
    private boolean moraleVisible;
    private PackedResourceReader stageArchive;
    /**
     * Maps a "chapterId-levelId" string to the name of an AssetBundle effect; init creates the
     * bundle, cycle updates it and paint draws it.
     */
    private Map weatherMap;
    private AssetBundle assetBundle;
    private StageManager stageManager;
    public int targetX;
    public int targetY;
    protected Rect2 bounds;
    private Rect2 speechRect;
    private Rect2 popupInnerRect;
    private Rect2 leftPanelRect;
    private Rect2 rightPanelRect;
    private Rect2 leftInnerRect;
    private Rect2 rightInnerRect;
    private Rect2 closeRect;
    private Rect2 moraleRect;
    private Rect2 addMoraleRect;
    private int defaultWidth;
    private int defaultHeight;
    private GameImage choiceBg;
    private GameImage choiceBgPressed;
    private GameImage leftChoiceImage;
    private GameImage rightChoiceImage;
    private GameImage burnFrames[];
    private GameImage igniteFrames[];
    private GameImage dieFrames[];
    /**
     * One row per cycle while flashIndex is not negative. A first value of -1 draws no showbox
     * frame, so only the black and white fills remain.
     */
    private int flashFrames[][];
    GameImage powerUpFrames[];
    private GameImage instructionText;
    private GameImage closeBtnImage;
    private GameImage closeBtnPressedImage;
    private GameImage treasureIcon;
    private GameImage moraleAddIcon;
    private GameImage tooltipImage;
    private Point tooltipPoint;
    /**
     * Morale tooltip. paint draws it only while both this field and tooltipPoint are set.
     */
    private TipView tooltip;
    /**
     * Cycles since the tooltip opened; -1 means no tooltip, and cycle closes it once the count
     * passes 50.
     */
    private int tooltipTicks;
    /**
     * Built in loadStage over addMoraleRect. updateMoraleLayout moves that rectangle's x in place
     * and invalidates this button.
     */
    private UiWidget addMoraleButton;
    private GameImage passedIcon;
    /**
     * Shift that paint applies to the layer image, cutout, background, colour bar and banners;
     * slot icons, flames, dialogs and popups ignore it.
     */
    private int offsetX;
    private int offsetY;
    private Label slotLabel;
    private Label infoLabelA;
    private Label infoLabelB;
    /**
     * Key into cardImageCache for the picture shown above the dialog; -1 hides it.
     */
    private int previewId;
    /**
     * Stage icon ids drawn at the bottom of the left and right choice panels; 0 draws none.
     */
    private int rewardIdA;
    private int rewardIdB;
    /**
     * Sum of the reward and hero counts from reward packets. paint moves it into starCount when
     * collectPending is set, and setStarCount(0) discards it.
     */
    private int pendingGain;
    private int starCount;
    /**
     * Stage key chosen by selectStage; -1 makes loadSelectedStage take the chapter from the list's
     * current id.
     */
    private int presetKey;
    private int lastKey;
    /**
     * Visible but not yet passed slots whose masks grow during the reveal animation; emptied when
     * the animation ends.
     */
    Vector markerNodes;
    /**
     * Icons by icon id. A failed load stores null, so the next loadStage tries that id again.
     */
    private Map stageIconCache;
    private Map cardImageCache;
    /**
     * Highest slot layer in the level, computed in init. It caps the layer loaded, limits when a
     * won slot queues a ShowStep, and marks the top layer that triggers the toast.
     */
    private int maxLevel;
    /**
     * Reveal animation frame: -1 when idle, otherwise 0 to 20, with the mask drawn at scale
     * markerFrame / 20.
     */
    int markerFrame;
    /**
     * Extra ids from the stage list; loadSelectedStage uses their positions to choose which slot
     * each slot copies from.
     */
    private int slotOrder[];
    private int levelIndex;
    private String moraleTip;
    private int moraleTipY;
    private int moraleTipTimer;
    private int moraleTipColor;
    /**
     * Current row of flashFrames, or -1 when no flash is running.
     */
    private int flashIndex;
    /**
     * Number of morale flames currently drawn. It trails the real morale while moraleDelta is
     * animated.
     */
    private int moraleShown;
    /**
     * Flames still to add (positive) or remove (negative). paint moves it one step toward zero
     * after each ignite or die animation.
     */
    int moraleDelta;
    /**
     * Frame of the ignite or die animation in progress; paint resets it to 0 between flames and
     * when no change is pending.
     */
    private int animFrame;
    /**
     * True from a battle request until applyProgress arrives; slot and panel clicks are ignored
     * meanwhile.
     */
    public boolean actionPending;
    public boolean busy;
    int[] stamina;
    int staminaInterval;
    /**
     * Static, so it is shared by every instance. A positive deadline, in epoch milliseconds, means
     * an emergency chest is active on the slot with this id.
     */
    private static int emergencyStageId = 0;
    private static long emergencyDeadline = 0L;

    public InstanceStageFunction() {
        super(13);
        stageManager = null;
        closeRect = null;
        moraleRect = null;
        moraleTip = "";
        moraleTipY = 0;
        moraleTipTimer = 0;
        // -1 marks no tooltip. previewId, presetKey, lastKey, markerFrame and flashIndex below use
        // -1 as their idle value in the same way.
        tooltipTicks = -1;
        previewId = -1;
        presetKey = -1;
        lastKey = -1;
        mode = 0;
        collectPending = false;
        suspended = false;
        currentPanel = null;
        ignoredCount = 0;
        targetX = -1;
        targetY = -1;
        // A 1×1 placeholder until something else sets the bounds.
        bounds = new Rect2(0, 0, 1, 1);
        defaultWidth = 75;
        defaultHeight = 75;
        resetPending = false;
        waitingMorale = false;
        popupTween = null;
        waveTween = null;
        pulseTween = null;
        // Created once and kept through init and release; init places it at (240, 400).
        effectLayer = new EffectNode();
        arrowMotion = null;
        offsetX = 0;
        offsetY = 0;
        actionPending = false;
        slotLabel = null;
        infoLabelA = null;
        infoLabelB = null;
        rewardIdA = 0;
        rewardIdB = 0;
        markerNodes = new Vector();
        markerFrame = -1;
        pendingActions = new Vector();
        deferredActions = new Vector();
        queuedActions = new Vector();
        assetBundle = null;
        // 每帧: {展示框序号, 黑色遮罩透明度, 白色闪光透明度}
        flashFrames = (new int[][] {
            {
                0, 255, 0
            }, {
                0, 255, 0
            }, {
                0, 255, 0
            }, {
                0, 255, 0
            }, {
                0, 255, 0
            }, {
                0, 255, 0
            }, {
                0, 255, 0
            }, {
                0, 255, 0
            }, {
                0, 255, 0
            }, {
                0, 255, 0
            }, {
                0, 255, 0
            }, {
                0, 255, 0
            }, {
                0, 255, 0
            }, {
                0, 255, 0
            }, {
                0, 255, 0
            }, {
                0, 255, 0
            }, {
                0, 255, 0
            }, {
                1, 255, 0
            }, {
                1, 255, 0
            }, {
                1, 255, 0
            }, {
                2, 255, 0
            }, {
                2, 255, 0
            }, {
                2, 255, 0
            }, {
                3, 255, 25
            }, {
                3, 255, 50
            }, {
                3, 255, 75
            }, {
                4, 255, 100
            }, {
                4, 255, 125
            }, {
                4, 255, 150
            }, {
                4, 255, 175
            }, {
                4, 255, 200
            }, {
                4, 255, 225
            }, {
                4, 255, 255
            }, {
                -1, 0, 215
            }, {
                -1, 0, 175
            }, {
                -1, 0, 135
            }, {
                -1, 0, 95
            }, {
                -1, 0, 55
            }, {
                -1, 0, 25
            }
        });
        // The table above has 39 rows, so a flash lasts 39 cycles. While the row index is below
        // 31, cycle returns before running steps or the reveal; the last 8 rows let them run again
        // as the white fill peaks and fades.
        flashIndex = -1;
        moraleVisible = true;
        moraleShown = 0;
        moraleDelta = 0;
        animFrame = 0;
        reloadRequested = false;
        // Built once per instance; init looks up the weather effect for the current chapter and
        // level in it.
        weatherMap = new StageWeatherMap(this);
        moraleLabels = new ArrayList();
        eventQueue = new Vector();
        busy = false;
        statusText = "";
    }

    // 在已通关节点位置按比例叠加遮罩
    private void drawMarkers(float scale)
    {
        // Copies the current mask so the shapes from earlier frames stay. Each call then draws the
        // markers on top at the new, larger scale.
        Bitmap bitmap = stageMask.getBitmap().copy(Bitmap.Config.ARGB_8888, true);
        Graphics graphics = new Graphics(bitmap);
        for (Iterator iterator = markerNodes.iterator(); iterator.hasNext();)
        {
            StageSlot stagenode = (StageSlot) iterator.next();
            // Slot coordinates are screen positions. Subtracting the map origin (16, 62) turns
            // them into stage-image pixels, and the extra 30 lifts the mask above the slot.
            // Example: a slot at (200, 300) gets its mask at (184, 208).
            graphics.drawScaledImage(maskImage, stagenode.x - 16, stagenode.y - 62 - 30, scale, scale, 3, graphics.getPaint());
        }
        // Replaces only stageMask; the caller must run combineMasks before the cutout changes.
        stageMask = GameImage.fromBitmap(bitmap);
    }

    /**
     * Sets the shared emergency state without creating sprites; cycle counts it down, and init
     * shows the advert for it.
     */
    public static void setEmergency(int id, long deadline) {
        emergencyStageId = id;
        emergencyDeadline = deadline;
    }

    // 按优先级从高到低插入动作队列
    private static void insertActionSorted(ProcessStep pstep, Vector vector)
    {
        // Finds the first element whose priority is not higher than the new step's and inserts the
        // step before it. The vector stays in descending order, and a new step goes ahead of older
        // steps with the same priority. Example: priorities [5, 3, 1] plus a 3 give [5, 3 (new),
        // 3, 1]; an empty vector just receives the step.
        int i = 0;
        for (; i < vector.size(); i++)
            if (pstep.getPriority() >= ((ProcessStep) vector.get(i)).getPriority())
                break;

        vector.add(i, pstep);
    }

    // 紧急宝箱弹窗
    static void showEmergencyPopup(InstanceStageFunction function)
    {
        // Removes any earlier popup and its tweens first, so effectLayer holds only this popup.
        function.clearPopup();
        GameImage title = null;
        GameImage background = null;
        try
        {
            background = GameImage.loadResource(LoongActivity.instance, R.drawable.bg_emergency);
            title = GameImage.loadResource(LoongActivity.instance, R.drawable.title_emergence);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        // The popup is composed on a full 480×800 bitmap and registered under a fixed name, so a
        // second popup reuses that name.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, GameView.bitmapConfig);
        Graphics graphics = new Graphics(bitmap);
        graphics.drawImage(background, 240, 400, 3);
        // The title's y is 400 plus half the background height; for a background 300 pixels tall
        // that is 550.
        graphics.drawImage(title, 240, background.getHeight() / 2 + 400, 3);
        SpriteFactory frame = SpriteFactory.create(ImageRegistry.addImage("adv_emergence_pop", GameImage.fromBitmap(bitmap)));
        Sprite popup = new Sprite(frame, frame);
        // Starts at 1% size. After a 0.3 s pause it grows to 1.1 over 0.3 s and settles at 1.0 in
        // 0.05 s, so the pop-in takes 0.65 s in all.
        popup.setScale(0.01F);
        function.popupTween = new Sequence(new Delay(0.3F), new ScaleTo(0.3F, 1.1F, 1.1F),
                new ScaleTo(0.05F, 1.0F, 1.0F));
        popup.runAction(function.popupTween);
        popup.setClickListener(new EmergencyPopupListener(function));
        // While effectLayer has a child, onClick tests only sprites, cycle runs no steps and
        // isBlocked and hasNotify report true.
        function.effectLayer.addChild(popup);
        function.showEmergencyAdvert();
    }

    public static void showPendingDialog()
    {
        // Pushes an empty-titled result screen only when StageResultScreen.resultMode is 2; any
        // other mode leaves the screen stack as it is.
        if (StageResultScreen.resultMode == 2)
        {
            StageResultScreen screen = new StageResultScreen("");
            SceneHelper.getInstance().pushScreen(screen);
        }
    }

    static void requestUseMoraleItem(int itemId)
    {
        // Packet (48, 91) carries the item id and then the int 1. A failed write is only printed,
        // and the packet is still sent.
        Packet packet = new Packet((byte) 48, (byte) 91);
        try
        {
            packet.writeInt(itemId);
            packet.writeInt(1);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        AudioManager.send(packet);
        // Shows the loading indicator after sending; applyProgress is one place in this class that
        // hides it.
        GameState.showLoading();
    }

    // 载入指定层的节点、图标和遮罩
    final void loadStage(int layer)
    {
        // The layer image must be set first: buildMasks and combineMasks size their bitmaps from
        // it.
        stageImage = stageDef.getLayerImage(layer);
        buttons = new ArrayList();
        // Buttons are rebuilt on every layer change: exit and morale first, then one per slot,
        // named InstanceFunction_<id>. findButton and the guided-click path in onClick search this
        // list.
        buttons.add(new UiWidget("InstanceFunction_exit", closeRect));
        buttons.add(new UiWidget("InstanceFunction_morale", moraleRect));
        addMoraleButton = new UiWidget("InstanceFunction_addmorale", addMoraleRect);
        nodesById = new HashMap();
        // Card images of the previous layer are released before the cache is replaced.
        if (cardImageCache != null && cardImageCache.size() > 0)
            Images.release((GameImage[]) cardImageCache.values().toArray(new GameImage[0]));
        cardImageCache = new HashMap();
        for (Iterator iterator = stageDef.slots.iterator(); iterator.hasNext();)
        {
            StageSlot slot = (StageSlot) iterator.next();
            // Only slots on the requested layer enter nodesById, so slots on other layers are
            // neither drawn nor clickable.
            if (slot.layer == layer)
            {
                nodesById.put((int) slot.id, slot);
                // Loads icons that are not yet in the cache. A choice icon id of 0 or less means
                // no icon is wanted.
                if (stageIconCache.get(slot.iconId) == null)
                    loadStageIcon(slot.iconId);
                if (slot.choiceIcons[0] > 0 && stageIconCache.get(slot.choiceIcons[0]) == null)
                    loadStageIcon(slot.choiceIcons[0]);
                if (slot.choiceIcons[1] > 0 && stageIconCache.get(slot.choiceIcons[1]) == null)
                    loadStageIcon(slot.choiceIcons[1]);
                GameImage icon = (GameImage) stageIconCache.get(slot.iconId);
                int width;
                int height;
                if (icon != null)
                {
                    width = icon.getWidth();
                    height = icon.getHeight();
                } else
                {
                    height = 0;
                    width = 0;
                }
                // The tap box holds the icon centred on x with its bottom on y, padded by 10 on
                // every side. Example: a 60×50 icon at (200, 300) gives (160, 240, 80, 70). A
                // missing icon gives a 20×20 box around the point.
                slot.bounds = new Rect2(slot.x - width / 2 - 10, slot.y - height - 10, width += 20, height += 20);
                // Dialog progress restarts, and passed starts from the saved clear state, so masks
                // and markers begin from it.
                slot.step = 0;
                slot.passed = slot.cleared;
                buttons.add(new UiWidget("InstanceFunction_" + (int) slot.id, slot.bounds));
                if (slot.imageId > 0 && cardImageCache.get(slot.imageId) == null)
                {
                    int imageId = slot.imageId;
                    try
                    {
                        // Cards are JPEG entries named image_<id>.jpg in the stage archive. A
                        // missing entry is printed and leaves the id out of the cache, so paint
                        // shows no preview for it.
                        byte[] data = stageArchive.readEntry("image_" + imageId + ".jpg");
                        cardImageCache.put(imageId, GameImage.decode(data, data.length));
                    }
                    catch (Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }
            }
        }
        // The order matters. Visibility must be settled first, because collectNewMarkers reads
        // visible and passed. buildMasks reads passed, and combineMasks needs both bitmaps that
        // buildMasks makes.
        refreshMarkerStates();
        buildMasks();
        combineMasks();
        collectNewMarkers();
        // background is a 480×800 composite of the background with the layer image at (16, 62),
        // the same map origin paint uses.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, GameView.bitmapConfig);
        Canvas canvas = new Canvas(bitmap);
        Graphics graphics = new Graphics(canvas);
        graphics.drawImage(backgroundImage, 0, 0);
        graphics.drawImage(stageImage, 16, 62, 20);
        background = GameImage.fromBitmap(bitmap);
    }

    private void loadStageIcon(int iconId)
    {
        // Stores the result even when loading failed, so the cache maps the id to null and paint
        // draws nothing for that slot.
        GameImage image = null;
        try
        {
            image = GameImage.loadNamed(LoongActivity.instance, "stageicon_" + iconId);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        stageIconCache.put(iconId, image);
    }

    final void showMoraleChange(int i)
    {
        String s;
        // Builds the tip from the sign of the change: a plus and green when positive, a minus, the
        // absolute value and red when negative, and white for zero. Example: -2 gives "耐力-2" in
        // red.
        if (i > 0)
        {
            s = (new StringBuilder(String.valueOf("耐力"))).append("+").append(String.valueOf(i)).toString();
            moraleTipColor = 0xff00ff00;
        } else
        if (i < 0)
        {
            s = (new StringBuilder(String.valueOf("耐力"))).append("-").append(String.valueOf(-i)).toString();
            moraleTipColor = 0xffff0000;
        } else
        {
            s = (new StringBuilder(String.valueOf("耐力"))).append("未消耗").toString();
            moraleTipColor = 0xffffffff;
        }
        moraleTip = s;
        // Restarts the slide: cycle moves the tip down from y 0 to 137 and then spends the 2000
        // timer in GameView.frameDelta units before sliding it back up.
        moraleTipY = 0;
        moraleTipTimer = 2000;
        PlatformService.getInstance().playSound(R.raw.moraletip, 0);
    }

    static void restartMarkerAnimation(InstanceStageFunction function)
    {
        // Restarts the reveal for the slots still in markerNodes. The list is emptied when an
        // animation ends, so after that the restart only advances the frame counter.
        function.markerFrame = 0;
    }

    // 生成半透明底层和已通关节点的遮罩
    private void buildMasks()
    {
        Bitmap bitmap = Bitmap.createBitmap(stageImage.getWidth(), stageImage.getHeight(), Bitmap.Config.ARGB_8888);
        Graphics graphics = new Graphics(bitmap);
        Paint paint = new Paint();
        paint.setColor(0xff000000);
        paint.setAlpha(150);
        // The dark layer covers the whole stage image at alpha 150.
        graphics.getCanvas().drawRect(new Rect(0, 0, stageImage.getWidth(), stageImage.getHeight()), paint);
        dimmedBackground = GameImage.fromBitmap(bitmap);
        Bitmap maskBitmap = Bitmap.createBitmap(stageImage.getWidth(), stageImage.getHeight(), Bitmap.Config.ARGB_8888);
        Graphics maskGraphics = new Graphics(maskBitmap);
        // Only passed slots get a mask here; newly revealed slots get theirs over time from
        // drawMarkers.
        for (Iterator iterator = nodesById.values().iterator(); iterator.hasNext();)
        {
            StageSlot slot = (StageSlot) iterator.next();
            if (slot.passed)
                maskGraphics.drawImage(maskImage, slot.x - 16, slot.y - 62 - 30, 3);
        }
        stageMask = GameImage.fromBitmap(maskBitmap);
    }

    // 从半透明底层中挖去遮罩区域
    private void combineMasks()
    {
        Bitmap bitmap = Bitmap.createBitmap(stageImage.getWidth(), stageImage.getHeight(), Bitmap.Config.ARGB_8888);
        Graphics graphics = new Graphics(bitmap);
        graphics.drawImage(dimmedBackground, 0, 0);
        // DST_OUT removes the dark layer wherever stageMask has alpha, so each mask shape becomes
        // a clear hole. It is set after the dark layer is drawn, so only the mask draw uses it.
        graphics.getPaint().setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        graphics.drawImage(stageMask, 0, 0);
        cutoutMask = GameImage.fromBitmap(bitmap);
    }

    private void collectNewMarkers()
    {
        // Starts the 20-frame reveal only when at least one slot is visible but not passed; with
        // none, markerFrame keeps its previous value.
        markerNodes.clear();
        for (Iterator iterator = nodesById.values().iterator(); iterator.hasNext();)
        {
            StageSlot slot = (StageSlot) iterator.next();
            if (slot.visible && !slot.passed)
                markerNodes.add(slot);
        }
        if (markerNodes.size() > 0)
            markerFrame = 0;
    }

    final void showEmergencyAdvert()
    {
        GameImage arrowImage = null;
        GameImage treasureImage;
        try
        {
            arrowImage = GameImage.loadResource(LoongActivity.instance, R.drawable.adv_arrow);
            treasureImage = GameImage.loadResource(LoongActivity.instance, R.drawable.adv_treasure);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
            treasureImage = null;
        }
        // The id is looked up in nodesById, so nothing is shown when the emergency slot is not on
        // the loaded layer.
        StageSlot slot = (StageSlot) nodesById.get(emergencyStageId);
        if (slot != null)
        {
            arrowSprite = SpriteFactory.createSprite(SpriteFactory.create(ImageRegistry.addImage("adv_emergence_arrow", arrowImage)));
            MoveBy move = new MoveBy(1.0F, new PointF(0.0F, 10.0F));
            // The previous endless bob is removed before a new one is built and assigned.
            ActionManager.getInstance().removeAction(arrowMotion);
            // Moves 10 pixels down over one second, back over one second, and repeats forever.
            arrowMotion = new RepeatForever(new Sequence(move, move.reverse()));
            arrowSprite.setPosition(slot.x, slot.y - 50);
            arrowSprite.runAction(arrowMotion);
            iconSprite = SpriteFactory.createSprite(SpriteFactory.create(ImageRegistry.addImage("adv_emergence_icon", treasureImage)));
            // The chest icon sits at a fixed screen point; paint writes the label and countdown
            // just below it at x 450.
            iconSprite.setPosition(410.0F, 100.0F);
            // Remaining whole seconds from the shared deadline, formatted by
            // AudioManager.formatTime; cycle rewrites this text every frame.
            notice = "倒计时"
                    + AudioManager.formatTime((long) (int) ((emergencyDeadline - System.currentTimeMillis()) / 1000L));
        }
    }

    final void clearPopup()
    {
        // Emptying effectLayer lifts the popup's hold on onClick, cycle, isBlocked and hasNotify.
        effectLayer.removeAllChildren();
        ActionManager.getInstance().removeAction(popupTween);
        ActionManager.getInstance().removeAction(pulseTween);
        ActionManager.getInstance().removeAction(waveTween);
        popupTween = null;
        waveTween = null;
        pulseTween = null;
    }

    // 根据选中节点刷新对白和选项文字
    private void refreshSelectedNode()
    {
        if (selectedNode != null)
        {
            StageSlot slot = selectedNode;
            // Text for the current step. The shared dialog lines come first, then the chosen
            // branch's lines offset by the shared count. Past the shared lines with no choice
            // made, the label gets null text. Example: 2 shared lines, choice 1 and step 3 show
            // branchDialogs[1][1].
            slotLabel = Label.create(slot.step < slot.dialogs.length ? slot.dialogs[slot.step]
                    : slot.choice >= 0 ? slot.branchDialogs[slot.choice][slot.step - slot.dialogs.length] : null, popupInnerRect);
            String[] choices = selectedNode.getChoiceTexts();
            // No choice texts means a plain dialog step: both panels and their reward icons are
            // hidden.
            if (choices == null)
            {
                infoLabelA = null;
                leftChoiceImage = null;
                infoLabelB = null;
                rightChoiceImage = null;
                rewardIdA = 0;
                rewardIdB = 0;
            } else
            {
                infoLabelA = Label.create(choices[0], leftInnerRect);
                leftChoiceImage = choiceBg;
                infoLabelB = Label.create(choices[1], rightInnerRect);
                rightChoiceImage = choiceBg;
                rewardIdA = selectedNode.choiceIcons[0];
                rewardIdB = selectedNode.choiceIcons[1];
            }
            // The card preview appears only from the second step on.
            previewId = selectedNode.step > 0 ? selectedNode.imageId : -1;
        } else
        {
            slotLabel = null;
            infoLabelA = null;
            leftChoiceImage = null;
            infoLabelB = null;
            rightChoiceImage = null;
            previewId = -1;
            rewardIdA = 0;
            rewardIdB = 0;
        }
    }

    private void processActions()
    {
        // Normally only the gap between the real and the shown morale is queued. One SetBattleStep
        // carries it: an existing one in deferredActions is updated in place, otherwise a new one
        // is inserted. Example: morale 5 with 3 shown gives 2, and a gap of 0 is queued as well.
        if (!reloadRequested)
        {
            int diff = GameState.LocalPlayer.morale - moraleShown;
            boolean found = false;
            for (Iterator iterator = deferredActions.iterator(); iterator.hasNext();)
            {
                ProcessStep pstep = (ProcessStep) iterator.next();
                if (pstep instanceof SetBattleStep)
                {
                    ((SetBattleStep) pstep).battleId = diff;
                    found = true;
                    break;
                }
            }
            if (!found)
                insertActionSorted(new SetBattleStep(this, diff), deferredActions);
        } else
        {
            // After a reload the flames restart from zero and one step adds the full morale; with
            // zero morale no step is queued.
            moraleShown = 0;
            if (GameState.LocalPlayer.morale > 0)
                insertActionSorted(new SetBattleStep(this, GameState.LocalPlayer.morale), deferredActions);
            reloadRequested = false;
        }
        // Deferred steps replace whatever was pending, in their stored order, and the cycle call
        // below runs the first of them at once.
        pendingActions.clear();
        for (int i = 0; i < deferredActions.size(); i++)
            pendingActions.add((ProcessStep) deferredActions.get(i));

        deferredActions.clear();
        cycle();
    }

    private static boolean isMoraleUIOpen()
    {
        // Returns true when some screen other than the morale item panel, and not an
        // OverlayScreen, is on top; with no screen, or with the panel or an overlay on top, it
        // returns false.
        PanelScreen screen = SceneHelper.getInstance().topScreen();
        return screen != null && !screen.getName().equals("moraleItemUI") && !(screen instanceof OverlayScreen);
    }

    final void clearTooltip()
    {
        // Closes the morale tooltip; tooltipTicks back at -1 stops cycle from counting.
        tooltip = null;
        tooltipPoint = null;
        tooltipImage = null;
        tooltipTicks = -1;
    }

    private void updateMoraleLayout()
    {
        // Width is 40 pixels per shown flame, plus one slot while a flame is being added. Example:
        // 3 shown with a pending +1 gives 160. The first call leaves out the extra slot.
        if (moraleRect == null)
            moraleRect = new Rect2(18, 62, moraleShown * 40, 50);
        else
        if (moraleDelta > 0)
            moraleRect.width = moraleShown * 40 + 40;
        else
            moraleRect.width = moraleShown * 40;
        // With no flames and nothing being added, the area takes the warning image's width, so the
        // tooltip tap area matches that image.
        if (moraleShown == 0 && moraleDelta <= 0)
            moraleRect.width = moraleWarningImage.getWidth();
        // The add button sits 115 pixels right of the morale area with its bottom at y 104.
        // Example: a width of 160 puts it at x 18 + 160 + 115 = 293. Later calls move only its x.
        if (addMoraleRect == null)
            addMoraleRect = new Rect2(moraleRect.x + moraleRect.width + 115, 104 - moraleAddIcon.getHeight(), moraleAddIcon.getWidth(), moraleAddIcon.getHeight());
        else
        {
            addMoraleRect.x = moraleRect.x + moraleRect.width + 115;
            addMoraleButton.invalidate();
        }
        // The label shows the fight power for the flames currently drawn, not the real morale, so
        // it changes as each flame animates.
        fightPowerText = AudioManager.getString(R.string.morale_fightpower_label, new String[] {
            String.valueOf(GameState.getFightPower(moraleShown))
        });
        // Colour bands by shown flames: 4 or more green, 2–3 yellow, 1 orange-red, 0 red.
        int k = moraleShown;
        if (k >= 4)
            fightPowerColor = 0xff00ff00;
        else
        if (k >= 2)
            fightPowerColor = 0xffffff00;
        else
        if (k > 0)
            fightPowerColor = 0xffff4500;
        else
            fightPowerColor = 0xffff0000;
    }

    // 列出与当前副本相关的任务进度
    private void buildMoraleList()
    {
        moraleLabels.clear();
        for (Iterator iterator = GameState.LocalPlayer.tasks.iterator(); iterator.hasNext();)
        {
            TaskHolder task = (TaskHolder) iterator.next();
            boolean matched = false;
            for (Iterator goals = task.goals.iterator(); goals.hasNext();)
            {
                TaskGoal goal = (TaskGoal) goals.next();
                // A task is listed when any goal has type 0 and a key whose bits 16–31 equal the
                // chapter id and bits 8–15 the level id, the same layout as the battle keys.
                if (goal.type == 0 && chapterDef.id == (goal.key >> 16 & 0xffff) && stageDef.id == (goal.key >> 8 & 0xff))
                {
                    matched = true;
                    break;
                }
            }
            if (matched)
            {
                String s4 = task.title;
                // States 1 and 3 add a status suffix; any other state shows the bare title.
                if (task.state == 1)
                    s4 = (new StringBuilder(String.valueOf(s4))).append("(未完成):").toString();
                else
                if (task.state == 3)
                    s4 = (new StringBuilder(String.valueOf(s4))).append("(已完成):").toString();
                for (Iterator goals = task.goals.iterator(); goals.hasNext();)
                {
                    TaskGoal goal = (TaskGoal) goals.next();
                    // Every goal of a matched task is appended, including goals for other stages,
                    // each as "name current / target".
                    s4 = (new StringBuilder(String.valueOf(s4))).append(goal.name).append(" ").append(goal.current).append(" / ").append(goal.target).append("  ").toString();
                }

                // Each label wraps at 310 pixels in the small font; paint stacks them upward from
                // y 720.
                Label label = new Label(s4, 310, 0xffffffff, AudioManager.smallFont);
                moraleLabels.add(label);
            }
        }

    }

    public final Widget findButton(String s)
    {
        // Returns null unless this is the current function. Otherwise it searches the rebuilt
        // button list first and then the add-morale button, which the list does not hold.
        if (GameFunction.getCurrentFunction() == this)
        {
            for (Iterator iterator = buttons.iterator(); iterator.hasNext();)
            {
                Widget widget = (Widget) iterator.next();
                if (widget.getName().equals(s))
                    return widget;
            }

            if (addMoraleButton.getName().equals(s))
                return addMoraleButton;
            return null;
        }
        return null;
    }

    public final void clearEmergency()
    {
        // Clears the shared static state too, so cycle stops counting down and a later init does
        // not show the advert again.
        emergencyDeadline = 0L;
        emergencyStageId = 0;
        arrowSprite = null;
        iconSprite = null;
        notice = null;
        // Stops the endless bob; the popup and its tweens are left to clearPopup.
        ActionManager.getInstance().removeAction(arrowMotion);
    }

    public final void setMode(int i)
    {
        mode = i;
    }

    /** Makes the level of that key the one the map shows: it becomes its list's current stage. */
    public final void selectStage(int key)
    {
        // The key also becomes the list's current id, so loadSelectedStage reads the chapter from
        // presetKey and the level from the same key.
        presetKey = key;
        (mode == 1 ? GameState.LocalPlayer.eliteStages : GameState.LocalPlayer.normalStages).currentId = key;
        loadSelectedStage();
    }

    /** Leaves the instance (exit, kick-out): the map is dropped and the stage map of the mode opens. */
    public final void resetStage()
    {
        // Nulling chapterDef and stageDef makes the next init call loadSelectedStage; clearing
        // presetKey lets it follow the list's current id.
        selectedNode = null;
        chapterDef = null;
        stageDef = null;
        presetKey = -1;
        markerNodes.clear();
        GameFunction.switchToFunction(mode == 1 ? 8 : 6, true);
    }

    public final boolean isBusy()
    {
        // Same test as isBlocked.
        return isBlocked();
    }

    /** Stamina of the instance (49/37 module 0): total, used, start time, maximum, resume time. */
    public final void setStamina(int[] values)
    {
        stamina = values;
    }

    /** The stamina recovery interval (49/37). */
    public final void setEntryLock(int interval)
    {
        staminaInterval = interval;
    }

    public final void setOffset(int i, int j)
    {
        // Only the map, cutout, background, colour bar and banners in paint follow this offset.
        offsetX = i;
        offsetY = j;
    }

    // 服务器推送关卡进度刷新
    public final void applyProgress(int stageKey, boolean isSuccess, int battleConfigId)
    {
        // The result is recorded in the stage list before any branch below, even when this screen
        // is not current.
        stageManager.setResult(stageKey, isSuccess);
        GameFunction.getBattle().setConfigId(battleConfigId);
        // Off this screen, steps already queued move to deferredActions for the next init, and
        // this result adds no slot or layer step.
        if (GameFunction.getCurrentFunction() != this)
        {
            for (int k = 0; k < queuedActions.size(); k++)
            {
                ProcessStep pstep = (ProcessStep) queuedActions.get(k);
                deferredActions.add(pstep);
            }

            queuedActions.clear();
        } else
        if (chapterDef.id == (stageKey >> 16 & 0xffff) && stageDef.id == (stageKey >> 8 & 0xff))
        {
            // The slot is searched by index in all slots of the level, not just the loaded layer;
            // without a match node ends null.
            int id = stageKey & 0xff;
            StageSlot node;
            Iterator iterator = stageDef.slots.iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    node = null;
                    break;
                }
                node = (StageSlot) iterator.next();
            } while (node.index != id);
            // A win queues a slot step with the slot id. A win on a layer-opening slot below
            // maxLevel also queues a ShowStep for the next layer.
            if (isSuccess && !resetPending)
                insertActionSorted(new AreaSelectStep(this, node.id), queuedActions);
            if (isSuccess && !resetPending && node.opensNextLayer && node.layer < maxLevel)
                insertActionSorted(new ShowStep(this, node.layer + 1), queuedActions);
            // With a reset pending, the return-home step is queued, plus a toast when the
            // top-layer opening slot was won.
            if (resetPending)
            {
                insertActionSorted(new ReturnHomeStep(this), queuedActions);
                if (node.opensNextLayer && node.layer == maxLevel && isSuccess)
                    insertActionSorted(new ToastStep(this, (byte) 0), queuedActions);
            }
            // Pending flame changes are treated as done before the gap to the real morale is
            // queued. Example: real 5, shown 3, delta +1 gives shown 4 and a step for +1; no gap
            // means no step.
            moraleShown += moraleDelta;
            moraleDelta = 0;
            Log.d("resetMorale", (new StringBuilder("show morale = ")).append(moraleShown).toString());
            int l = GameState.LocalPlayer.morale - moraleShown;
            if (l != 0)
            {
                insertActionSorted(new SetBattleStep(this, l), queuedActions);
                Log.d("push morale", (new StringBuilder("real morale = ")).append(GameState.LocalPlayer.morale).append(", show morale = ").append(moraleShown).toString());
            }
            pendingActions.clear();
            deferredActions.clear();
            // Steps with priority 0 or more always run now. Negative ones wait in deferredActions
            // during a reset and run now otherwise. Earlier pending and deferred steps are
            // dropped.
            for (int i1 = 0; i1 < queuedActions.size(); i1++)
            {
                ProcessStep pstep1 = (ProcessStep) queuedActions.get(i1);
                if (pstep1.getPriority() >= 0)
                    pendingActions.add(pstep1);
                else
                if (resetPending)
                    deferredActions.add(pstep1);
                else
                    pendingActions.add(pstep1);
            }

            queuedActions.clear();
            resetPending = false;
        } else
        {
            Log.d("Caution", "invalid stage progress pass information!");
        }
        // actionPending is cleared in every branch, unlocking slot clicks again.
        if (actionPending)
            actionPending = false;
        cycle();
        GameState.hideLoading();
    }

    public final void onEmergencyPacket(Packet packet)
    {
        // Reads and drops one int, then the slot id and the remaining seconds. Example: 90 seconds
        // gives a deadline 90000 ms from now.
        packet.readInt();
        int i = packet.readInt();
        int j = packet.readInt();
        emergencyStageId = i;
        emergencyDeadline = j * 1000 + System.currentTimeMillis();
        // A map refresh is queued only while this screen is current; otherwise init shows the
        // advert from the shared state.
        if (GameFunction.getCurrentFunction() == this)
            insertActionSorted(new MapRefreshStep(this, (byte) 0), queuedActions);
    }

    public final void setCollectPending(boolean flag)
    {
        collectPending = flag;
    }

    public final void queueStageUnlock(int ids[])
    {
        // Only queued; applyProgress later decides whether it runs now or waits.
        insertActionSorted(new StageClearanceStep(this, ids), queuedActions);
    }

    @Override
    public final boolean allowNotify()
    {
        // Always true unless waitingMorale is set. Then it needs no level-up notice of kind 1, an
        // empty step queue, no flash running and isMoraleUIOpen false.
        return !waitingMorale || LevelUpNotifier.find(1) == null && pendingActions.size() <= 0 && flashIndex < 0 && !isMoraleUIOpen();
    }

    public final void setLevelIndex(int i)
    {
        levelIndex = i;
    }

    // 使用耐力道具后刷新道具界面
    public final void applyMoraleItem(int i, int j)
    {
        // paint turns the delta into flames one at a time; the tip shows the whole change at once.
        moraleDelta += i;
        showMoraleChange(i);
        // Only refreshes the item panel when a screen named moraleItemUI is on the stack.
        PanelScreen screen = SceneHelper.getInstance().findScreen("moraleItemUI");
        if (screen != null)
        {
            List list = GameState.getMoraleItems();
            Point point = null;
            screen.findWidget("moralenumlab").setText((new StringBuilder("当前耐力为")).append(GameState.LocalPlayer.morale).toString());
            // Owned items show their icon and count, others the buy button and price, matching how
            // onClick built the panel row by row.
            for (int k = 0; k < list.size(); k++)
            {
                MoraleItem item = (MoraleItem) list.get(k);
                int l = GameState.LocalPlayer.getItemCount(item.template.id);
                Widget widget = screen.findWidget((new StringBuilder("moraleicon")).append(k).toString());
                widget.setVisible(l > 0);
                // The used item's icon centre becomes the effect position. Example: bounds (100,
                // 200, 40, 40) give (120, 220).
                if (j == item.template.id)
                {
                    Rect2 rect = widget.getAbsoluteBounds();
                    int i1 = rect.x + rect.width / 2;
                    int top = rect.y;
                    int j1 = rect.height / 2 + top;
                    point = new Point(i1, j1);
                }
                Widget label = screen.findWidget((new StringBuilder("moraleiconlab")).append(k).toString());
                label.setText((new StringBuilder("x")).append(l).toString());
                label.setVisible(l > 0);
                screen.findWidget((new StringBuilder("moralebtn")).append(k).toString()).setVisible(l <= 0);
                screen.findWidget((new StringBuilder("moralebtnlab")).append(k).toString()).setVisible(l <= 0);
            }

            // The effect widget is shown only when the used item matched a row in the panel.
            if (point != null)
            {
                Widget widget1 = screen.findWidget("moraleeffect");
                widget1.setSpriteIndex(0);
                widget1.setX(point.x);
                widget1.setY(point.y);
                widget1.setFlags(Widget.FLAG_EMPHASIS);
                widget1.setVisible(true);
            }
        }
    }

    // 副本奖励包: 经验、金币、声望和获得的物品
    public final void onRewardPacket(Packet packet)
    {
        // Fixed header: result key, grade, experience, an ignored int, reputation and another
        // ignored int.
        int resultKey = packet.readInt();
        int grade = packet.readInt();
        int exp = packet.readInt();
        packet.readInt();
        int reputation = packet.readInt();
        packet.readInt();
        int coin = 0;
        ArrayList arraylist = new ArrayList();
        // The remaining bytes hold a count byte, that many (type, value) int pairs, and then a
        // count byte of hero records.
        DataInputStream datainputstream = new DataInputStream(new ByteArrayInputStream(packet.readRemaining()));
        try
        {
            byte byte0 = datainputstream.readByte();
            // Both counts are added to pendingGain, which later becomes starCount; a count byte
            // above 127 reads as negative and skips its loop.
            addPendingGain(byte0);
            // Type 0 adds to experience, 1 and 2 to coins, 3 to reputation; each of these is also
            // logged. Example: pairs (0, 50) and (2, 100) add 50 experience and 100 coins.
            for (int k1 = 0; k1 < byte0; k1++)
                switch (datainputstream.readInt())
                {
                case 0:
                    int i2 = datainputstream.readInt();
                    exp += i2;
                    GameState.rewardLog.add(new HuntEntry(i2));
                    break;

                case 1:
                case 2:
                    int i3 = datainputstream.readInt();
                    coin += i3;
                    GameState.rewardLog.add(new HuntEntry(i3));
                    break;

                case 3:
                    int j3 = datainputstream.readInt();
                    reputation += j3;
                    GameState.rewardLog.add(new HuntEntry(j3));
                    break;

                // Unknown types still consume their value, keeping the stream aligned for later
                // entries.
                default:
                    datainputstream.readInt();
                    break;
                }

            byte byte1 = datainputstream.readByte();
            addPendingGain(byte1);
            for (int l1 = 0; l1 < byte1; l1++)
            {
                // Each hero record is read by Avatar.read and goes both into the step's list and
                // into the reward log.
                Avatar hero = new Avatar();
                hero.read(datainputstream);
                arraylist.add(hero);
                GameState.rewardLog.add(hero);
            }

        }
        catch (IOException _ex)
        {
        }
        // A truncated stream ends parsing early, but the step is still queued with the totals read
        // so far.
        insertActionSorted(new InstanceRewardStep(this, resultKey, exp, coin, grade, reputation, arraylist), queuedActions);
    }

    // 有弹窗、动画或待处理动作时屏蔽界面交互
    public final boolean isBlocked()
    {
        // Any one condition blocks. A selected slot without choice texts blocks, while a slot that
        // shows choices does not block through that term. A hidden flame bar also blocks.
        return actionPending || selectedNode != null && selectedNode.getChoiceTexts() == null || flashIndex >= 0 || isMoraleUIOpen()
                || effectLayer.getChildren().size() > 0 || !moraleVisible || pendingActions.size() > 0;
    }

    public final void refreshMarkerStates()
    {
        StageSlot node;
        Iterator iterator;
        // First every slot of the layer returns to its initial visibility, so a slot revealed
        // earlier can hide again.
        for (iterator = nodesById.values().iterator(); iterator.hasNext(); node.visible = node.initiallyVisible)
            node = (StageSlot) iterator.next();

        // Then each passed slot and every neighbour id it lists on the same layer become visible;
        // neighbours on other layers are skipped because nodesById holds only this layer.
        for (iterator = nodesById.values().iterator(); iterator.hasNext();)
        {
            node = (StageSlot) iterator.next();
            if (node.passed)
                node.visible = true;
            int ai[] = node.neighbors;
            int j = ai.length;
            for (int i = 0; i < j; i++)
            {
                int k = ai[i];
                StageSlot node1 = (StageSlot) nodesById.get(k);
                if (node1 != null && node.passed)
                    node1.visible = true;
            }

        }

    }

    public final void setStarCount(int i)
    {
        // Setting zero also discards gains not yet collected.
        starCount = i;
        if (i == 0)
            pendingGain = 0;
    }

    @Override
    public final void cycle()
    {
        // Counts down the shared emergency. When the deadline passes, request (49, 53) is sent
        // once, because clearEmergency zeros the deadline.
        if (emergencyDeadline > 0L)
        {
            long l = System.currentTimeMillis();
            if (l > emergencyDeadline)
            {
                clearEmergency();
                AudioManager.sendRequest((byte) 49, (byte) 53);
            } else
            {
                notice = (new StringBuilder("倒计时")).append(AudioManager.formatTime((long) (int) ((emergencyDeadline - l) / 1000L))).toString();
            }
        }
        if (assetBundle != null)
            assetBundle.update();
        // Tip slide: +15 per cycle while the timer is positive, capped at 137. Example: 15, 30 …
        // 135, 137 after 10 cycles.
        if (!moraleTip.equals(""))
            if (moraleTipY < 137)
            {
                moraleTipY = Math.min((moraleTipTimer <= 0 ? -15 : 15) + moraleTipY, 137);
                if (moraleTipY < 0)
                {
                    moraleTip = "";
                    moraleTipY = 0;
                    moraleTipTimer = 0;
                }
            } else
            {
                // At the bottom position the timer is spent by frame time instead of moving the
                // tip.
                moraleTipTimer -= GameView.frameDelta;
                if (moraleTipTimer < 0)
                {
                    // Jumping to 122 with the timer at 0 starts the upward slide: 107, 92 … 2,
                    // -13, at which point the tip is cleared.
                    moraleTipY = 122;
                    moraleTipTimer = 0;
                }
            }
        // Runs every cycle because paint changes moraleShown and moraleDelta as flames animate.
        updateMoraleLayout();
        if (tooltipTicks >= 0)
        {
            // Tooltip closes on the cycle where the count reaches 51.
            tooltipTicks++;
            if (tooltipTicks > 50)
                clearTooltip();
        }
        // Advances the flash. On the frame it ends, and for rows below 31, cycle returns here
        // without running steps or the reveal.
        if (flashIndex >= 0)
        {
            flashIndex++;
            if (flashIndex >= flashFrames.length)
                flashIndex = -1;
            if (flashIndex < flashFrames.length - 8)
                return;
        }
        // Another screen on top or a popup in effectLayer pauses both the step queue and the
        // reveal animation.
        boolean flag = isMoraleUIOpen() || effectLayer.getChildren().size() > 0;
        if (!flag)
        {
            // Only the head step runs, once per frame; one that returns false is tried again next
            // frame.
            if (pendingActions.size() > 0)
            {
                ProcessStep pstep = (ProcessStep) pendingActions.firstElement();
                if (pstep.execute())
                    pendingActions.remove(pstep);
            }
            // Frames 1 to 20 grow the masks of markerNodes at scale markerFrame / 20 and rebuild
            // the cutout each time; at 21 the animation stops and the list is emptied.
            if (markerFrame >= 0)
            {
                markerFrame++;
                if (markerFrame > 20)
                {
                    markerFrame = -1;
                    markerNodes.clear();
                } else
                {
                    drawMarkers((float) markerFrame / 20F);
                    combineMasks();
                }
            }
        }
    }

    public final void addPendingGain(int i)
    {
        pendingGain += i;
    }

    public final void resetMorale()
    {
        // Hides the flame bar until init shows it again; while hidden, isBlocked reports true.
        moraleShown = 0;
        moraleDelta = 0;
        moraleVisible = false;
    }

    public final void requestMoraleReset()
    {
        // Makes applyProgress queue a return home and makes allowNotify wait.
        resetPending = true;
        waitingMorale = true;
    }

    public final void loadSelectedStage()
    {
        int i;
        // The chosen list also becomes stageManager, which applyProgress records results in.
        if (mode == 1)
        {
            stageManager = GameState.LocalPlayer.eliteStages;
            i = GameState.LocalPlayer.eliteStages.currentId;
        } else
        {
            i = GameState.LocalPlayer.normalStages.currentId;
            stageManager = GameState.LocalPlayer.normalStages;
        }
        int k;
        // A preset key names the chapter through its high 16 bits; otherwise a positive current id
        // does, and 0 or less falls back to the list's default chapter index.
        if (presetKey != -1)
        {
            int k1 = presetKey >> 16 & 0xffff;
            k = stageManager.indexOf(k1);
        } else
        {
            k = i > 0 ? stageManager.indexOf(i >> 16 & 0xffff) : stageManager.getDefaultIndex();
        }
        chapterDef = (Chapter) stageManager.chapters.get(k);
        // The level always comes from the list's current id, which selectStage sets to the same
        // key as presetKey.
        int i1 = StageManager.getLevel(i);
        stageDef = chapterDef.getLevel(i1);
        slotOrder = stageManager.extraIds;
        // Each slot's one-based position in slotOrder is computed. When it is positive and differs
        // from the slot's own index, the slot copies the slot with that index; otherwise it copies
        // itself.
        if (slotOrder.length > 0)
        {
            for (Iterator iterator1 = stageDef.slots.iterator(); iterator1.hasNext();)
            {
                StageSlot node1 = (StageSlot) iterator1.next();
                int k2 = AudioManager.indexOf(node1.index, slotOrder) + 1;
                if (k2 > 0 && k2 != node1.index)
                {
                    node1.copyFrom(stageDef.getSlot(k2));
                    continue;
                }
                node1.copyFrom(node1);
            }
        } else
        {
            for (Iterator iterator = stageDef.slots.iterator(); iterator.hasNext();)
            {
                StageSlot node = (StageSlot) iterator.next();
                node.copyFrom(node);
            }
        }
        // Steps saved for the previous stage are dropped.
        deferredActions.clear();
    }

    public final void requestReload()
    {
        // processActions on the next init reads the flag.
        reloadRequested = true;
        AdBanner.refresh();
    }

    @Override
    public final boolean hasNotify()
    {
        // Reports work still to show: a popup, an outstanding battle, a pending reset, another
        // screen on top or a running flash.
        return effectLayer.getChildren().size() > 0 || actionPending || resetPending || isMoraleUIOpen() || flashIndex >= 0;
    }

    public final int getMode()
    {
        return mode;
    }

    @Override
    public final void init()
    {
        // Highest layer the player may see, at least 1.
        int j1 = 1;
        // 第一步先处理基本显示控制
        SceneHelper.getInstance().setFrontFlags(false, false, false);
        SceneHelper.getInstance().setOverlayFlags(false, false, false);
        SceneHelper.getInstance().overlay.setMode(2);
        SceneHelper.getInstance().hideMenus();
        GameView.clearTouches();
        // 第二步加载地图等资源
        if (chapterDef == null || stageDef == null)
            loadSelectedStage();
        try
        {
            // Elite mode uses one banner; normal mode uses one per chapter and level, for example
            // advtitle_3_2.
            if (mode == 1)
                titleBanner = GameImage.loadNamed(LoongActivity.instance, "advtitle_elite");
            else
                titleBanner = GameImage.loadNamed(LoongActivity.instance, (new StringBuilder("advtitle_")).append(chapterDef.id).append("_").append(stageDef.id).toString());
            bottomBanner = GameImage.loadResource(LoongActivity.instance, R.drawable.banner_bottom);
            backgroundImage = GameImage.loadResource(LoongActivity.instance, R.drawable.back_ground);
            closeBtnImage = GameImage.loadResource(LoongActivity.instance, R.drawable.btn_close);
            closeBtnPressedImage = GameImage.loadResource(LoongActivity.instance, R.drawable.btn_close_1);
            instructionText = GameImage.loadResource(LoongActivity.instance, R.drawable.instui_text);
            choiceBg = GameImage.loadResource(LoongActivity.instance, R.drawable.instui_choicebg);
            choiceBgPressed = GameImage.loadResource(LoongActivity.instance, R.drawable.instui_choicebg1);
            maskImage = GameImage.loadResource(LoongActivity.instance, R.drawable.instance_mask);
            passedIcon = GameImage.loadResource(LoongActivity.instance, R.drawable.stageicon_passed);
            colorBarImage = GameImage.loadResource(LoongActivity.instance, R.drawable.color_bar3);
            continueImage = GameImage.loadResource(LoongActivity.instance, R.drawable.dianjijixu);
            moraleBgImage = GameImage.loadResource(LoongActivity.instance, R.drawable.moralebg);
            moraleWarningImage = GameImage.loadResource(LoongActivity.instance, R.drawable.morale_warning);
            treasureIcon = GameImage.loadResource(LoongActivity.instance, R.drawable.icon_treasure);
            moraleAddIcon = GameImage.loadResource(LoongActivity.instance, R.drawable.morale_add_icon);
            // Frame counts here must match paint: 7 ignite and 13 die frames per flame change, 6
            // looping burn frames, and 5 showbox frames indexed by flashFrames.
            burnFrames = new GameImage[6];
            for (int i = 0; i < burnFrames.length; i++)
                burnFrames[i] = GameImage.loadNamed(LoongActivity.instance, (new StringBuilder("flameburn")).append(i).toString());

            igniteFrames = new GameImage[7];
            for (int j = 0; j < igniteFrames.length; j++)
                igniteFrames[j] = GameImage.loadNamed(LoongActivity.instance, (new StringBuilder("flameignite")).append(j).toString());

            dieFrames = new GameImage[13];
            for (int k = 0; k < dieFrames.length; k++)
                dieFrames[k] = GameImage.loadNamed(LoongActivity.instance, (new StringBuilder("flamedie")).append(k).toString());

            showBoxFrames = new GameImage[5];
            for (int l = 0; l < showBoxFrames.length; l++)
                showBoxFrames[l] = GameImage.loadNamed(LoongActivity.instance, (new StringBuilder("showbox")).append(l).toString());

            powerUpFrames = new GameImage[12];
            for (int i1 = 0; i1 < powerUpFrames.length; i1++)
                powerUpFrames[i1] = GameImage.loadNamed(LoongActivity.instance, (new StringBuilder("powerup_ref")).append(i1).toString());

        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        // Dialog box centred on x 240 with its top at 225; its text area is inset 20 at the sides,
        // 75 at the top and 30 at the bottom.
        speechRect = new Rect2(240 - instructionText.getWidth() / 2, 225, instructionText.getWidth(), instructionText.getHeight());
        popupInnerRect = new Rect2(speechRect.x + 20, speechRect.y + 75, speechRect.width - 40, speechRect.height - 105);
        // The close area reaches the right screen edge and is 10 pixels larger than the button in
        // both directions.
        closeRect = new Rect2((480 - closeBtnImage.getWidth()) - 10, 0, closeBtnImage.getWidth() + 10, closeBtnImage.getHeight() + 10);
        // The two choice panels meet at x 240 from y 470. Each text area is inset 10 on three
        // sides and 90 at the bottom, where paint draws the reward icon.
        leftPanelRect = new Rect2(240 - choiceBg.getWidth(), 470, choiceBg.getWidth(), choiceBg.getHeight());
        leftInnerRect = new Rect2(leftPanelRect.x + 10, leftPanelRect.y + 10, leftPanelRect.width - 20, leftPanelRect.height - 100);
        rightPanelRect = new Rect2(240, 470, choiceBg.getWidth(), choiceBg.getHeight());
        rightInnerRect = new Rect2(rightPanelRect.x + 10, rightPanelRect.y + 10, rightPanelRect.width - 20, rightPanelRect.height - 100);
        moraleTip = "";
        moraleTipY = 0;
        moraleTipTimer = 0;
        moraleVisible = true;
        // Needs moraleWarningImage and moraleAddIcon, loaded above, and must come before
        // loadStage, which builds buttons on moraleRect and addMoraleRect.
        updateMoraleLayout();
        buildMoraleList();
        assetBundle = null;
        // Key is "chapterId-levelId"; levels without an entry get no weather effect.
        String s = (String) weatherMap.get((new StringBuilder(String.valueOf(chapterDef.id))).append("-").append(stageDef.id).toString());
        if (s != null)
            assetBundle = AssetBundle.create(s, 0, 240, 390, true, 0);
        // Icons start fresh on each init, while the stage archive below is opened once and kept.
        stageIconCache = new HashMap();
        if (stageArchive == null)
            try
            {
                stageArchive = new PackedResourceReader("stage.img");
            }
            catch (Exception exception1)
            {
                exception1.printStackTrace();
            }
        // Music falls back from the level to the chapter to "plain" when a name is empty.
        String music = stageDef.music;
        if (music.equals(""))
            music = chapterDef.music;
        if (music.equals(""))
            music = "plain";
        musicName = music;
        PlatformService.getInstance().loadMusic(music);
        PlatformService.getInstance().playMusic(music, true);
        maxLevel = 0;
        // A cleared slot unlocks its own layer, or the next one when it opens a layer. Example: a
        // cleared layer-2 slot that opens the next layer makes 3; on the top layer the result is
        // clamped to maxLevel.
        for (Iterator iterator = stageDef.slots.iterator(); iterator.hasNext();)
        {
            StageSlot stagenode = (StageSlot) iterator.next();
            if (stagenode.layer > maxLevel)
                maxLevel = stagenode.layer;
            if (stagenode.cleared)
            {
                int k1 = stagenode.opensNextLayer ? stagenode.layer + 1 : stagenode.layer;
                if (k1 > j1)
                    j1 = k1;
            }
        }
        loadStage(j1 > maxLevel ? maxLevel : j1);
        actionPending = false;
        selectedNode = null;
        refreshSelectedNode();
        effectLayer.setPosition(240.0F, 400.0F);
        // An emergency that expired while the screen was closed is dropped instead of shown.
        if (emergencyDeadline > 0L)
        {
            if (System.currentTimeMillis() > emergencyDeadline)
                clearEmergency();
            else
                showEmergencyAdvert();
        }
        offsetX = 0;
        offsetY = 0;
        waitingMorale = false;
        clearTooltip();
        // Runs last so deferred steps act on the fully loaded layer.
        processActions();
    }

    @Override
    public final boolean isPrepared()
    {
        // The screen opens only after the player's stage data has arrived.
        return GameState.LocalPlayer.stageDataReady;
    }

    public final void clearDeferredActions()
    {
        deferredActions.clear();
    }

    public final boolean hasPendingGain()
    {
        return pendingGain > 0;
    }

    @Override
    public final void onActionDown(Placement input)
    {
        super.onActionDown(input);
        if (selectedNode != null && selectedNode.getChoiceTexts() != null)
        {
            if (leftPanelRect.contains(input.x, input.y))
                leftChoiceImage = choiceBgPressed;
            if (rightPanelRect.contains(input.x, input.y))
                rightChoiceImage = choiceBgPressed;
        }
    }

    @Override
    public final void onActionUp(Placement input)
    {
        super.onActionUp(input);
        if (selectedNode != null && selectedNode.getChoiceTexts() != null)
        {
            if (leftPanelRect.contains(input.x, input.y))
                leftChoiceImage = choiceBg;
            if (rightPanelRect.contains(input.x, input.y))
                rightChoiceImage = choiceBg;
        }
    }

    @Override
    public final void onClick(Placement input)
    {
        super.onClick(input);
        // Another screen on top takes every click.
        if (isMoraleUIOpen())
            return;
        int x = input.x;
        int y = input.y;
        // 有弹出精灵时只处理精灵点击
        if (effectLayer.getChildren().size() > 0)
        {
            // Event 3 goes to the first sprite under the tap; while a popup is up, every other tap
            // is swallowed.
            for (Iterator iterator = effectLayer.getChildren().iterator(); iterator.hasNext();)
            {
                EffectNode node = (EffectNode) iterator.next();
                if (node instanceof Sprite)
                {
                    Sprite sprite = (Sprite) node;
                    if (sprite.getBounds().contains(x, y))
                    {
                        sprite.fireEvent(3);
                        GuideQueue.consumed = true;
                        return;
                    }
                }
            }
            return;
        }
        if (closeRect.contains(x, y))
        {
            // Leaving is refused with an error sound while a dialog is open; otherwise a confirm
            // box asks first.
            if (selectedNode != null)
            {
                PlatformService.getInstance().playSound(R.raw.error, 0);
            } else
            {
                MessageBox box = new MessageBox("exitinstance",
                        AudioManager.getString(R.string.exitinstance, new String[0]), true,
                        MessageBox.STYLE_CONFIRM, null);
                box.setListener(new ResetStageListener(this));
                box.layout();
                SceneHelper.getInstance().pushScreen(box);
            }
        } else
        if (helpRect_LB.contains(x, y))
        {
            HelpScreen.loadHelp((byte) 3);
        } else
        if (!actionPending)
        {
            // During a guide, event 3 goes to the first listed button under the tap and separately
            // to the add-morale button.
            if (GuideQueue.hasPendingGuide(false))
            {
                for (Iterator iterator = buttons.iterator(); iterator.hasNext();)
                {
                    UiWidget widget = (UiWidget) iterator.next();
                    if (widget.getBounds().contains(x, y))
                    {
                        widget.dispatchEvent(3, new Placement(0, 0, null));
                        break;
                    }
                }
                if (addMoraleButton.getBounds().contains(x, y))
                    addMoraleButton.dispatchEvent(3, new Placement(0, 0, null));
            }
            // 耐力道具界面
            if (addMoraleRect.contains(x, y))
            {
                List items = GameState.getMoraleItems();
                // Width starts at 10 and grows by each name's width plus 20. Example: names 60 and
                // 80 pixels wide give 190, so the panel starts at x 145.
                int width = 10;
                for (Iterator iterator = items.iterator(); iterator.hasNext();)
                {
                    String s = ((MoraleItem) iterator.next()).getName();
                    width = AudioManager.defaultFont.stringWidth(s) + 20 + width;
                }
                GameImage gameimage = null;
                GameImage pressedImage;
                try
                {
                    gameimage = GameImage.loadResource(LoongActivity.instance, R.drawable.btn_reward_preview);
                    pressedImage = GameImage.loadResource(LoongActivity.instance, R.drawable.btn_reward_previewp);
                }
                catch (Exception exception5)
                {
                    exception5.printStackTrace();
                    pressedImage = null;
                }
                Panel panel = new Panel();
                panel.setBounds(new Rect2((480 - width) / 2, 100, width, 200));
                NinePatch ninepatch = new NinePatch(Images.panelFrame.getBitmap(), width, 200);
                ninepatch.setInsets(30, 30, 30, 30);
                ImageView imageview = new ImageView(ninepatch.toImage());
                imageview.setBounds(new Rect2(0, 0, width, 200));
                panel.add(imageview);
                String s1 = (new StringBuilder("当前耐力为")).append(GameState.LocalPlayer.morale).toString();
                TextLabel n1 = new TextLabel(s1, 0xffffffff, 0xff000000);
                n1.setName("moralenumlab");
                n1.setFlags(Widget.ALIGN_TEXT | Widget.ALIGN_HCENTER | Widget.ALIGN_VCENTER);
                n1.setBounds(new Rect2(0, 30, width, 20));
                panel.add(n1);
                // Columns start at x 10, each as wide as its name plus 10 with a gap of 10.
                // Example: widths 70 and 90 centre icons at 45 and 135.
                int i1 = 10;
                for (int j1 = 0; j1 < items.size(); j1++)
                {
                    MoraleItem item = (MoraleItem) items.get(j1);
                    int j2 = GameState.LocalPlayer.countItems(item.template);
                    String s5 = item.getName();
                    int k2 = item.template.id;
                    TextLabel n3 = new TextLabel(s5, 0xffffffff, 0xff000000);
                    int k1 = AudioManager.defaultFont.stringWidth(s5) + 10;
                    n3.setFlags(Widget.ALIGN_TEXT | Widget.ALIGN_HCENTER | Widget.ALIGN_VCENTER);
                    n3.setBounds(new Rect2(i1, 80, k1, 20));
                    panel.add(n3);
                    int l2 = i1 + k1 / 2;
                    GameImage gameimage1 = item.template.getTemplate().icon;
                    ImageView imageview1 = new ImageView(gameimage1);
                    imageview1.setName((new StringBuilder("moraleicon")).append(j1).toString());
                    imageview1.setTag(k2);
                    imageview1.setData(item.data);
                    imageview1.setBounds(new Rect2(l2 - gameimage1.getWidth() / 2, 100, gameimage1.getWidth(), gameimage1.getHeight()));
                    MoraleCheckListener listener = new MoraleCheckListener(this);
                    imageview1.setListener(listener);
                    // Owned items show the icon and count; others show the buy button and price in
                    // the same column, sharing one listener.
                    imageview1.setVisible(j2 > 0);
                    panel.add(imageview1);
                    TextLabel n5 = new TextLabel((new StringBuilder("x")).append(j2).toString(), 0xffffffff, 0xff000000);
                    n5.setName((new StringBuilder("moraleiconlab")).append(j1).toString());
                    n5.setFlags(Widget.ALIGN_TEXT | Widget.ALIGN_RIGHT | Widget.FLAG_EMPHASIS);
                    n5.setBounds(imageview1.getBounds());
                    n5.setVisible(j2 > 0);
                    panel.add(n5);
                    ImageFrame imageframe = new ImageFrame(gameimage, pressedImage);
                    imageframe.setName((new StringBuilder("moralebtn")).append(j1).toString());
                    imageframe.setTag(k2);
                    imageframe.setData(item.data);
                    imageframe.setBounds(new Rect2(l2 - gameimage.getWidth() / 2, 120, gameimage.getWidth(), gameimage.getHeight()));
                    imageframe.setListener(listener);
                    imageframe.setVisible(j2 <= 0);
                    panel.add(imageframe);
                    TextLabel n7 = new TextLabel((new StringBuilder(String.valueOf(item.price))).append(AudioManager.getString(R.string.BuyPrice_crystal, new String[0])).toString(), 0xffffffff, 0xff000000);
                    n7.setName((new StringBuilder("moralebtnlab")).append(j1).toString());
                    n7.setFlags(Widget.ALIGN_TEXT | Widget.ALIGN_HCENTER | Widget.ALIGN_VCENTER | Widget.FLAG_EMPHASIS);
                    n7.setBounds(imageframe.getBounds());
                    n7.setVisible(j2 <= 0);
                    panel.add(n7);
                    i1 += k1 + 10;
                }

                ImageFrame imageframe1 = new ImageFrame(Images.closeButton, Images.closeButtonPressed);
                imageframe1.setName("closeUI");
                imageframe1.setBounds(new Rect2((width -= 5) - closeBtnImage.getWidth(), 5, Images.closeButton.getWidth(), Images.closeButton.getHeight()));
                imageframe1.setListener(new ShowPanelListener(this));
                panel.add(imageframe1);
                // Hidden effect covering the panel; applyMoraleItem moves it onto the used item
                // and shows it.
                Widget effect = new MapPainter(this, "moraleeffect");
                effect.setListener(new NextItemListener(this));
                effect.setBounds(panel.getBounds());
                effect.setFlags(Widget.STYLE_MODAL);
                effect.setFlags(Widget.FLAG_EMPHASIS);
                effect.setVisible(false);
                panel.add(effect);
                // Named moraleItemUI so applyMoraleItem can find it and isMoraleUIOpen can tell it
                // apart from other screens.
                PanelScreen screen = new PanelScreen("moraleItemUI", panel, "");
                screen.setStyle(Widget.STYLE_MODAL);
                screen.setModal(true);
                SceneHelper.getInstance().pushScreen(screen);
                return;
            }
            if (moraleRect != null && moraleRect.contains(x, y))
            {
                TipView tip = new TipView();
                // The tooltip is moved back inside the 480×800 screen. Example: a 100-pixel tip at
                // x 420 ends past 480, so it moves to 370.
                tip.setText("当前耐力为" + String.valueOf(GameState.LocalPlayer.morale), AudioManager.tipFont, 0xffffff, 0, 5);
                NinePatch ninepatch1 = new NinePatch(Images.tooltipFrame.getBitmap(), tip.getWidth() + 10, tip.getHeight() + 10, false);
                ninepatch1.setInsets(30, 30, 30, 30);
                tooltipPoint = new Point(x, y);
                if (tip.getWidth() + x + 10 > 480)
                    tooltipPoint.x = 480 - tip.getWidth() - 10;
                if (tip.getHeight() + y + 10 > 800)
                    tooltipPoint.y = 800 - tip.getHeight() - 10;
                tooltip = tip;
                tooltipImage = ninepatch1.toImage();
                tooltipTicks = 0;
            } else
            if (tooltip != null)
                clearTooltip();
            if (selectedNode == null)
            {
                // The first visible slot whose padded box contains the tap wins; with overlapping
                // boxes, HashMap iteration order decides.
                Iterator iterator1 = nodesById.values().iterator();
                StageSlot slot;
                do
                {
                    if (!iterator1.hasNext())
                        return;
                    slot = (StageSlot) iterator1.next();
                } while (!slot.visible || !slot.bounds.contains(x, y));
                PlatformService.getInstance().playSound(R.raw.click2, 0);
                // An uncleared slot with no choices that opens no layer starts a battle at once,
                // without opening its dialog.
                if (!slot.cleared && slot.choices.length <= 0 && !slot.opensNextLayer)
                {
                    // 没有对白的节点直接进入战斗
                    actionPending = true;
                    queuedActions.clear();
                    GameState.showLoading();
                    GameState.prepareBattle();
                    // Normal mode logs chapter_level_slot, elite mode chapter_level.
                    if (mode == 0)
                        AnalyticsSession.logEvent((new StringBuilder(String.valueOf(chapterDef.id))).append("_").append(stageDef.id).append("_").append(slot.index).toString());
                    else
                        AnalyticsSession.logEvent((new StringBuilder(String.valueOf(chapterDef.id))).append("_").append(stageDef.id).toString());
                    if (emergencyStageId >= 0 && emergencyStageId == slot.id)
                        clearEmergency();
                    // Example: chapter 3, level 2, slot 5 give (3 << 16) | (2 << 8) | 5 = 197125,
                    // the key applyProgress later checks.
                    int key = (chapterDef.id & 0xffff) << 16 | (stageDef.id & 0xff) << 8 | slot.index & 0xff;
                    BattleScreen.setPlayerId(slot.choice);
                    BattleScreen.sendBattleRequest(key, 13, mode);
                } else
                {
                    // Cleared slots and slots with choices or a layer opening open their dialog
                    // from the first line.
                    selectedNode = slot;
                    selectedNode.step = 0;
                }
                refreshSelectedNode();
                return;
            }
            boolean advance;
            // With choices shown, only taps on a panel advance, and the tapped side becomes the
            // slot's choice.
            if (selectedNode.getChoiceTexts() != null)
            {
                int choice;
                if (leftPanelRect.contains(x, y))
                {
                    PlatformService.getInstance().playSound(R.raw.click4, 0);
                    advance = true;
                    choice = 0;
                } else
                if (rightPanelRect.contains(x, y))
                {
                    PlatformService.getInstance().playSound(R.raw.click4, 0);
                    advance = true;
                    choice = 1;
                } else
                {
                    advance = false;
                    choice = -1;
                }
                if (choice >= 0)
                    selectedNode.choice = choice;
            } else
            {
                advance = true;
            }
            if (advance)
            {
                StageSlot stagenode = selectedNode;
                int total;
                // A cleared slot closes after one tap. Otherwise the count is the shared lines
                // plus the chosen branch's lines. Example: 2 shared lines and a 3-line branch give
                // 5, and the fifth tap starts the battle.
                if (stagenode.cleared)
                {
                    total = 1;
                } else
                {
                    total = stagenode.dialogs.length;
                    if (stagenode.choices.length > 0 && stagenode.choice >= 0)
                        total += stagenode.branchDialogs[stagenode.choice].length;
                }
                stagenode.step++;
                if (stagenode.step >= total)
                {
                    if (!selectedNode.cleared)
                    {
                        actionPending = true;
                        queuedActions.clear();
                        GameState.showLoading();
                        GameState.prepareBattle();
                        if (mode == 0)
                            AnalyticsSession.logEvent((new StringBuilder(String.valueOf(chapterDef.id))).append("_").append(stageDef.id).append("_").append(selectedNode.index).toString());
                        else
                            AnalyticsSession.logEvent((new StringBuilder(String.valueOf(chapterDef.id))).append("_").append(stageDef.id).toString());
                        if (emergencyStageId >= 0 && emergencyStageId == selectedNode.id)
                            clearEmergency();
                        int key = (chapterDef.id & 0xffff) << 16 | (stageDef.id & 0xff) << 8 | selectedNode.index & 0xff;
                        BattleScreen.setPlayerId(selectedNode.choice);
                        BattleScreen.sendBattleRequest(key, 13, mode);
                    }
                    // The dialog closes in both cases; only an uncleared slot sends a battle
                    // request.
                    selectedNode = null;
                }
                refreshSelectedNode();
            }
        }
    }

    @Override
    public final void paint(Graphics graphics)
    {
        if (stageImage != null)
            graphics.drawImage(stageImage, offsetX + 16, offsetY + 62, 20);
        // Icon pulse scale from 1.0 to 1.05 over 16 frames. Example: counter 0 gives |0 - 8| × 5 /
        // 800 = 0.05, so 1.05; counter 8 gives 1.0.
        float f = 1.0F + Math.abs((GameView.frameCounter & 0xf) - 8) * 5.0F / 800.0F;
        for (Iterator iterator = nodesById.values().iterator(); iterator.hasNext();)
        {
            StageSlot stagenode = (StageSlot) iterator.next();
            if (stagenode.visible)
            {
                if (stagenode.passed)
                {
                    graphics.drawImage(passedIcon, stagenode.x, stagenode.y, 33);
                    continue;
                }
                graphics.drawScaledImage((GameImage) stageIconCache.get(Integer.valueOf(stagenode.iconId)), stagenode.x, stagenode.y, f, f, 33, graphics.getPaint());
            }
        }

        // The cutout is drawn over the slot icons, so icons outside a hole stay darkened.
        graphics.drawImage(cutoutMask, offsetX + 16, offsetY + 62, 20);
        if (assetBundle != null)
            assetBundle.draw(graphics);
        // The background is drawn after the map and cutout, so it lies above them.
        graphics.drawImage(backgroundImage, offsetX + 240, offsetY + 400, 3);
        graphics.drawImage(colorBarImage, offsetX + 240, offsetY + 32, 3);
        if (titleBanner != null)
            graphics.drawImage(titleBanner, offsetX + 240, offsetY + 15, 17);
        graphics.drawImage(bottomBanner, offsetX + 240, offsetY + 800, 33);
        if (moraleVisible)
        {
            int i1 = GameView.frameCounter;
            int j1;
            // 耐力火焰: 增加时播放点燃动画, 减少时播放熄灭动画
            if (moraleDelta > 0)
            {
                // animFrame advances on even frame counters, so each of the 7 ignite frames lasts
                // about two frames before a flame is added. Example: with 2 shown and +1 pending,
                // the ignite plays at x 116 and then moraleShown becomes 3.
                if (i1 % 2 == 0)
                    animFrame++;
                if (animFrame < igniteFrames.length)
                {
                    if (moraleShown >= 0)
                        graphics.drawImage(igniteFrames[animFrame], moraleShown * 40 + 36, 112, 33);
                } else
                {
                    animFrame = 0;
                    moraleDelta--;
                    moraleShown++;
                }
                j1 = moraleShown;
            } else
            if (moraleDelta < 0)
            {
                if (i1 % 2 == 0)
                    animFrame++;
                if (animFrame < dieFrames.length)
                {
                    // The dying flame is the last one; it is left out of the burning count while
                    // its animation plays.
                    if (moraleShown > 0)
                        graphics.drawImage(dieFrames[animFrame], (moraleShown - 1) * 40 + 36, 112, 33);
                    j1 = moraleShown - 1;
                } else
                {
                    animFrame = 0;
                    moraleDelta++;
                    moraleShown--;
                    j1 = moraleShown;
                }
            } else
            {
                j1 = moraleShown;
                animFrame = 0;
            }
            // All burning flames share one frame, changing every other frame counter. Example:
            // counter 10 gives frame 5.
            int l2 = (i1 >> 1) % burnFrames.length;
            for (int l1 = 0; l1 < j1; l1++)
                graphics.drawImage(burnFrames[l2], l1 * 40 + 36, 112, 33);

            // The warning image appears only when no flames are drawn and none is being added.
            if (animFrame == 0 && moraleDelta <= 0 && moraleShown == 0)
                graphics.drawImage(moraleWarningImage, moraleRect.x, moraleRect.y);
            graphics.drawOutlinedString(fightPowerText, moraleRect.x + moraleRect.width + 5, 102, 36, fightPowerColor, 0xff000000, 24);
            graphics.drawImage(moraleAddIcon, addMoraleRect.x, addMoraleRect.y);
            if (!moraleTip.equals(""))
            {
                graphics.drawImage(moraleBgImage, 240, moraleTipY, 33);
                graphics.drawString(moraleTip, 240, moraleTipY - 10, 33, moraleTipColor, graphics.getFont().size);
            }
            if (tooltip != null && tooltipPoint != null)
            {
                if (tooltipImage != null)
                    graphics.drawImage(tooltipImage, tooltipPoint.x - 5, tooltipPoint.y - 5);
                tooltip.draw(graphics, tooltipPoint.x, tooltipPoint.y);
            }
        }
        // Only cached cards are drawn; a failed card load leaves the preview blank.
        if (previewId >= 0 && cardImageCache.get(previewId) != null)
            graphics.drawImage((GameImage) cardImageCache.get(Integer.valueOf(previewId)), 240, 275, 33);
        if (slotLabel != null)
        {
            graphics.drawImage(instructionText, 240, 225, 17);
            slotLabel.draw(graphics);
            // The continue hint bobs 0 to 8 pixels below y 420.
            int i2 = Math.abs((GameView.frameCounter >> 2) % 16 - 8);
            graphics.drawImage(continueImage, 370, i2 + 420);
        }
        if (infoLabelA != null)
        {
            graphics.drawImage(leftChoiceImage, leftPanelRect.x, leftPanelRect.y);
            infoLabelA.draw(graphics);
            if (rewardIdA > 0)
                graphics.drawImage((GameImage) stageIconCache.get(Integer.valueOf(rewardIdA)), leftPanelRect.x + leftPanelRect.width / 2, leftPanelRect.y + leftPanelRect.height - 10, 33);
        }
        if (infoLabelB != null)
        {
            graphics.drawImage(rightChoiceImage, rightPanelRect.x, rightPanelRect.y);
            infoLabelB.draw(graphics);
            if (rewardIdB > 0)
                graphics.drawImage((GameImage) stageIconCache.get(Integer.valueOf(rewardIdB)), rightPanelRect.x + rightPanelRect.width / 2, rightPanelRect.y + rightPanelRect.height - 10, 33);
        }
        graphics.drawImage(closeBtnImage, 475, 5, 24);
        effectLayer.draw(graphics);
        if (iconSprite != null)
            iconSprite.draw(graphics);
        if (notice != null)
        {
            graphics.drawString("神秘宝箱", 450, 170, 8, -1, 20);
            graphics.drawString(notice, 450, 200, 8, -1, 20);
        }
        if (arrowSprite != null)
            arrowSprite.draw(graphics);
        int labelY = 720;
        // Labels stack upward from y 720. Example: heights 30 and 40 put them at 690 and 650.
        for (int j2 = 0; j2 < moraleLabels.size(); j2++)
        {
            labelY -= ((Label) moraleLabels.get(j2)).getHeight();
            ((Label) moraleLabels.get(j2)).draw(graphics, 60, labelY, 0xffffffff, 0xff000000);
        }

        // Draws a black fill, then the showbox frame, then a white fill, each using the alphas
        // from the current row.
        if (flashIndex >= 0)
        {
            int ai[] = flashFrames[flashIndex];
            Paint paint = new Paint();
            paint.setARGB(ai[1], 0, 0, 0);
            graphics.fillScreen(paint);
            if (ai[0] >= 0)
                graphics.drawImage(showBoxFrames[ai[0]], 240, 400, 3);
            paint.setARGB(ai[2], 255, 255, 255);
            graphics.fillScreen(paint);
        }
        // The collected gain is moved during paint, so starCount changes on the first draw after
        // collectPending is set.
        if (collectPending)
        {
            collectPending = false;
            starCount += pendingGain;
            pendingGain = 0;
        }
        graphics.drawImage(treasureIcon, (480 - treasureIcon.getWidth()) - 20, 720, 40);
        TextRenderer.drawOutlined(graphics, "x" + starCount, (480 - treasureIcon.getWidth()) - 20, 700, 0xffffff, 0);
        graphics.drawImage(Images.helpIcon, helpRect_LB.x, helpRect_LB.y);
    }

    @Override
    public final void release()
    {
        // Frees the music and images, clears popups and tooltip and ends any outstanding battle
        // lock; init must run again before paint.
        if (musicName != null)
            PlatformService.getInstance().releaseMusic(musicName);
        Images.release(titleBanner);
        Images.release(backgroundImage);
        Images.release(closeBtnImage);
        Images.release(closeBtnPressedImage);
        Images.release(continueImage);
        Images.release((GameImage[]) cardImageCache.values().toArray(new GameImage[0]));
        Images.release(treasureIcon);
        Images.release(moraleAddIcon);
        if (assetBundle != null)
            assetBundle.release();
        moraleTip = "";
        moraleTipY = 0;
        moraleTipTimer = 0;
        clearTooltip();
        // loadStage checks for a null cache before releasing, so a later init still works.
        cardImageCache = null;
        buttons = null;
        actionPending = false;
        effectLayer.removeAllChildren();
        treasureIcon = null;
    }

    @Override
    public final void reset()
    {
    }

    /**
     * Five drawable ids; the first three differ and the last two repeat the first.
     */
    private static final int RESOURCE_ICONS[] = {
        R.drawable.icon_exp, R.drawable.icon_coin, R.drawable.icon_shengwang, R.drawable.icon_exp, R.drawable.icon_exp
    };

}
