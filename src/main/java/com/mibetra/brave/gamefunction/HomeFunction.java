/*
 * Runs the home screen. `init` loads its images, music, four function-slot buttons, the formation
 * view and the sub-function catalogue, and `release` frees them. `cycle` drives per-frame logic
 * and `paint` draws the player summary, the slots and the overlays. Taps, presses and swipes flow
 * through `onClick`, `onActionDown`, `onActionUp` and `onScroll`, which share pressed-state fields
 * that `paint` reads to choose pressed images. Tapping a slot that has more than one opened
 * sub-function expands it into a row of icons. The `openSlot`, `expanded`, `functionLists`,
 * `itemRects` and `itemSprites` fields tie that row's animation, hit testing and drawing together.
 */
package com.mibetra.brave.gamefunction;

import android.graphics.Bitmap;
import android.graphics.PointF;

import com.mibetra.brave.engine.action.instant.CallbackAction;
import com.mibetra.brave.engine.action.instant.HideAction;
import com.mibetra.brave.engine.action.timed.FadeTo;
import com.mibetra.brave.engine.action.timed.MoveTo;
import com.mibetra.brave.engine.action.timed.ScaleTo;
import com.mibetra.brave.engine.action.interval.Sequence;
import com.mibetra.brave.engine.action.timed.Spawn;
import com.mibetra.brave.engine.action.timed.ease.EaseAction;
import com.mibetra.brave.engine.texture.ImageRegistry;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.engine.sprite.Sprite;
import com.mibetra.brave.engine.sprite.SpriteFactory;
import com.mibetra.brave.effect.EffectManager;
import com.mibetra.brave.gamefunction.buff.FormationView;
import com.mibetra.brave.ui.panel.IconButton;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.Placement;
import com.mibetra.brave.ui.panel.TipFrame;
import com.mibetra.brave.ui.panel.UiWidget;
import com.galvoria.text.Label;
import com.galvoria.brave.GameView;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.entity.Avatar;
import com.galvoria.brave.item.Buff;
import com.galvoria.brave.item.EquipUpgrade;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.handler.TextRenderer;
import com.galvoria.brave.a.chat.AbstractUnit;
import com.galvoria.home.AdBanner;
import com.galvoria.home.GuideQueue;
import com.galvoria.home.HomeMenu;
import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.graphics.TextPaint;
import engine.core.platform.PlatformService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class HomeFunction extends GameFunction {
    /**
     * Touch and draw rectangles of the four home slots, built in `init` from the positions in
     * `itemPositions` and the sizes of the slot button images.
     */
    Rect2[] slotRects;
    private UiWidget[] homeButtons;
    /**
     * Normal and pressed slot images in pairs: index 2*i is slot i's normal image and 2*i+1 its
     * pressed image.
     */
    private GameImage[] homeButtonImages;
    /**
     * Gray copies of each slot's normal image, indexed by slot, drawn when that slot's first
     * function is not opened.
     */
    private GameImage[] homeButtonDisabled;
    private GameImage expBarImage, energyBarImage, arrowImage, settingBarImage;
    
    /**
     * Top-left corner of each of the four slots, all at x 10 and stepping 85 px down from y 350.
     */
    private static int[][] itemPositions;
    private static String[] functionKeys;

    Label yesterdayText;
    /**
     * Makes the notice in `init` appear at most once per instance, even if the home screen is
     * initialised again.
     */
    private boolean chargeTipShown;
    /**
     * Function id that `init` opens once and then clears; -1 means none.
     */
    private int pendingFunction;
    
    private GameImage bgImage, infoBgImage;
    private static Rect2 chargeRect;
    private static Rect2 settingRect;
    private GameImage settingImage, settingPressImage, chargeImage, chargePressImage;
    
    /**
     * Slot under the current press, or -1; `paint` uses it to pick the pressed image and
     * `onActionUp` clears it.
     */
    private byte pressedSlot;
    /**
     * Counts scroll events since the press began, so a single press turns the formation page at
     * most a limited number of times.
     */
    private int scrollSteps;
    /**
     * True while the setting button under `getBannerRect` is pressed.
     */
    private boolean chargePressed;
    /**
     * Index of the pressed sub-function icon in the open row, or -1; `paintItems` draws that
     * icon's tip sprite instead.
     */
    private byte pressedItem;
    /**
     * True while the charge rectangle is pressed.
     */
    private boolean chargeDown;
    
    /**
     * Touch rectangles of the open row's icons, parallel to `itemButtons` and to the open slot's
     * function list.
     */
    List itemRects;
    List itemButtons;
    private List itemSprites;
    private List extraButtons;
    /**
     * One list of `FunctionItem` per slot, in slot order, filled by `loadFunctionLists`.
     */
    List functionLists;
    
    private FormationView formationView;
    private Rect2 formationArea;
    
    private Sprite selectBar;
    /**
     * First function of each slot, used when a slot opens directly instead of expanding.
     */
    private FunctionItem[] firstItems;
    /**
     * Six small images, point0 to point5, indexed by the values in `unitIds`, `buffIds` and
     * `itemIds`.
     */
    private GameImage[] pointImages;
    
    private UiWidget formationIcon;
    IconButton friendButton;
    TipFrame tipFrame;
    
    /**
     * True once the row of the open slot has finished expanding; together with `openSlot` it gates
     * row input and the arrow.
     */
    boolean expanded;
    /**
     * Index of the slot whose row is shown or animating, or -1 when none is.
     */
    int openSlot;
    /**
     * Per-position image indexes for the selected unit's pets (6), buffs (8) and items (6), filled
     * by `applyFormation` and drawn as dot grids in `paint`.
     */
    private int[] unitIds;
    private int[] buffIds;
    private int[] itemIds;
    public static int typeId;

    static {
        // The charge button's fixed hit area; its icon is drawn 12 px right and 7 px down from
        // this corner.
        HomeFunction.chargeRect = new Rect2(440, 30, 40, 30);
        HomeFunction.typeId = 1;
        HomeFunction.itemPositions = new int[][] { { 10, 350 }, { 10, 435 }, { 10, 520 }, { 10, 605 } };
        HomeFunction.functionKeys = new String[] { "maoxian", "character", "task", "equip" };
    }
    
    public HomeFunction() {
        super(1);
        this.homeButtons = new UiWidget[4];
        this.chargeTipShown = false;
        this.pendingFunction = -1;
        this.pressedSlot = -1;
        this.scrollSteps = 0;
        this.chargePressed = false;
        this.chargeDown = false;
        this.firstItems = new FunctionItem[4];
        this.functionLists = new ArrayList();
        this.itemSprites = new ArrayList();
        this.expanded = false;
        this.openSlot = -1;
        this.pressedItem = -1;
        this.itemRects = new ArrayList();
        this.itemButtons = new ArrayList();
        this.extraButtons = new ArrayList();
        this.unitIds = new int[6];
        this.buffIds = new int[8];
        this.itemIds = new int[6];
    }
    
    private void loadFunctionLists() {
        for (int i = 0; i < this.slotRects.length; ++i) {
            // Slot 0 takes the catalogue of category 2, and slots 1 to 3 take categories 4 to 6.
            // The list is only ever appended here and `reset` clears it, so the first four entries
            // match the slots only if `reset` ran before another load.
            final List functions = (i == 0) ? GameFunction.getGameFunctionItems(2) : GameFunction.getGameFunctionItems(i + 3);
            this.functionLists.add(functions);
        }
    }
    
    private void loadFirstItems() {
        // Reads exactly four lists, so `loadFunctionLists` must have added at least four entries.
        // A slot with an empty list keeps a null first item.
        for (int i = 0; i < 4; ++i) {
            List functions = (List)this.functionLists.get(i);
            if (functions.size() > 0) {
                this.firstItems[i] = (FunctionItem)functions.get(0);
            }
        }
    }
    
    // Builds the touch areas and guide buttons of the opened sub-function row.
    final void layoutItemButtons() {
        // Rebuilds nothing unless the row is open. Item i gets a 75x75 square at x = 100 + 75*i on
        // the open slot's row, so item 2 covers x 250 to 325.
        if (this.isItemListOpen()) {
            this.itemRects.clear();
            this.itemButtons.clear();
            final List functions = (List)this.functionLists.get(this.openSlot);
            for (int i = 0; i < functions.size(); ++i) {
                final Rect2 rect = new Rect2(i * 75 + 100, this.slotRects[this.openSlot].y, 75, 75);
                this.itemRects.add(rect);
                // Guide widgets are named `HomeSubFunction_1`, `HomeSubFunction_2` and so on, in
                // item order, so `findButton` can locate them.
                this.itemButtons.add(new UiWidget("HomeSubFunction_" + (i + 1), rect));
            }
        }
    }
    
    /**
     * With `show` true it builds one sprite per function of the open slot and slides each one in
     * from the left. With `show` false it slides the existing sprites back out and hides them.
     */
    private void buildItemSprites(final boolean show) {
        final List functions = (List)this.functionLists.get(this.openSlot);
        if (show) {
            this.itemSprites.clear();
            for (int i = 0; i < functions.size(); ++i) {
                final FunctionItem item = (FunctionItem)functions.get(i);
                Sprite sprite;
                // Items that carry a bonus get their icon and the bonus overlay drawn centred on
                // one bitmap. That bitmap is sized to the icon and registered under the icon name
                // plus "bonus".
                if (GameState.hasBonus(item.id)) {
                    GameImage gi = null;
                    GameImage bgi = null;
                    try {
                        gi = GameImage.loadNamed(LoongActivity.instance, item.icon);
                        bgi = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.bonusimg);
                    }
                    catch (Exception e) {
                    	e.printStackTrace();
					}
                    final Bitmap bitmap = Bitmap.createBitmap(gi.getWidth(), gi.getHeight(), GameView.bitmapConfig);
                    final Graphics g = new Graphics(bitmap);
                    g.drawImageAnchored(gi, gi.getWidth() / 2, gi.getHeight() / 2, 3);
                    g.drawImageAnchored(bgi, gi.getWidth() / 2, gi.getHeight() / 2, 3);
                    sprite = Sprite.create(SpriteFactory.fromTexture(ImageRegistry.register(String.valueOf(item.icon) + "bonus", GameImage.fromBitmap(bitmap))));
                }
                else {
                    sprite = Sprite.create(SpriteFactory.load(item.icon, false));
                }
                // The left-middle anchor puts the sprite's vertical centre on
                // `slotRects[openSlot].y` plus half the sprite height.
                sprite.setAnchor(0.0f, 0.5f);
                sprite.setPosition(-sprite.getSize().x, this.slotRects[this.openSlot].y + sprite.getSize().y / 2);
                // Each icon eases in to x = 110 + 80*i, which overshoots the slot, then settles in
                // 0.05 s at x = 100 + 75*i to match its touch rectangle. For i = 2 it overshoots
                // to 270 and settles at 250.
                sprite.runAction(new Sequence(new EaseAction(new MoveTo(0.2f, new PointF((float)(100 + 10 + i * 75 + i * 5), (float)(this.slotRects[this.openSlot].y + sprite.getSize().y / 2)))), new MoveTo(0.05f, new PointF((float)(100 + i * 75), (float)(this.slotRects[this.openSlot].y + sprite.getSize().y / 2)))));
                this.itemSprites.add(sprite);
            }
        }
        else {
            Sprite sprite;
            for (int i = 0; i < this.itemSprites.size(); ++i) {
                sprite = (Sprite)this.itemSprites.get(i);
                // The sprites stay in `itemSprites` after hiding. They are replaced on the next
                // expand or cleared by `reset` or `release`.
                sprite.runAction(new Sequence(new MoveTo(0.05f, new PointF(-sprite.getSize().x, this.slotRects[this.openSlot].y)), new HideAction()));
            }
        }
    }
    
    /**
     * When `forward` is true the select bar fades in and stretches horizontally before
     * `ExpandCallback` runs. Otherwise it shrinks to zero width and `CollapseCallback` runs with
     * `immediate`.
     */
    final void animateExpand(final boolean forward, final boolean immediate) {
        final List functions = (List)this.functionLists.get(this.openSlot);
        if (forward) {
            this.selectBar.setPosition(0.0f, this.slotRects[this.openSlot].y + this.selectBar.getSize().y / 2 - 8);
            this.selectBar.setAlpha(0);
            this.selectBar.setScale(0.0f, 1.0f);
            // The x scale is the row width over 480. With 4 functions that is (4*75 + 100)/480 =
            // 400/480, about 0.83.
            this.selectBar.runAction(new Sequence(new Spawn(new FadeTo(0.2f, 255), new ScaleTo(0.2f, (float)((functions.size() * 75 + 100) * 1.0 / 480.0), 1.0f)), new CallbackAction(new ExpandCallback(this))));
        }
        else {
            this.selectBar.runAction(new Sequence(new ScaleTo(0.1f, 0.0f, 1.0f), new CallbackAction(new CollapseCallback(this, immediate))));
        }
    }
    
    final boolean isItemListOpen() {
        // Needs both a chosen slot and `expanded`. This class only ever clears `expanded`, so the
        // row ignores taps until it has been set true.
        return this.expanded && this.openSlot != -1;
    }
    
    private static Rect2 getBannerRect() {
        // With the ad banner hidden the setting button is drawn and hit-tested 80 px to the right
        // of `settingRect`. With the banner shown it sits exactly on `settingRect`.
        final int offset = AdBanner.isShown() ? 0 : 80;
        return new Rect2(HomeFunction.settingRect.x + offset, HomeFunction.settingRect.y, HomeFunction.settingRect.width, HomeFunction.settingRect.height);
    }
    
    @Override
    public final boolean isPrepared() {
        return GameState.LocalPlayer.homeReady;
    }
    
    @Override
    public final void release() {
        // Both home tracks are stopped because `init` chose one of them by time of day.
        PlatformService.getInstance().stopMusic("home_day");
        PlatformService.getInstance().stopMusic("home_night");
        
        Images.release(this.bgImage);
        Images.release(this.infoBgImage);
        Images.release(this.settingImage);
        Images.release(this.settingPressImage);
        Images.release(this.chargeImage);
        Images.release(this.chargePressImage);
        Images.releaseAll(this.homeButtonImages);
        Images.releaseAll(this.homeButtonDisabled);
        Images.releaseAll(this.pointImages);
        Images.release(this.expBarImage);
        Images.release(this.energyBarImage);
        Images.release(this.arrowImage);
        Images.release(this.settingBarImage);
        // Nulling the fields after releasing them keeps a later `paint` or `applyFormation` from
        // reaching freed images until `init` loads them again.
        this.bgImage = null;
        this.infoBgImage = null;
        this.settingImage = null;
        this.settingPressImage = null;
        this.chargeImage = null;
        this.chargePressImage = null;
        this.homeButtonImages = null;
        this.homeButtonDisabled = null;
        this.pointImages = null;
        this.expBarImage = null;
        this.energyBarImage = null;
        this.selectBar = null;
        this.arrowImage = null;
        this.settingBarImage = null;
        this.itemSprites.clear();
        AdBanner.release();
    }
    
    @Override
    public final void init() {
        // The night check picks both the music and, below, the background image.
        if (GameState.isNight()) {
            PlatformService.getInstance().prepareMusic("home_night");
            PlatformService.getInstance().playMusic("home_night", true);
        }
        else {
            PlatformService.getInstance().prepareMusic("home_day");
            PlatformService.getInstance().playMusic("home_day", true);
        }
        GameView.recoverGuide2();
        // Entering home ends the returning-home state.
        GameState.LocalPlayer.returningHome = false;
        try {
            // The overlay's menus are built from the function catalogue that 48/8 brought.
            SceneHelper.getScene().overlay.reloadMenus();
            SceneHelper.getScene().setFrontFlags(true, true, true);
            SceneHelper.getScene().setOverlayFlags(true, false, false);
            SceneHelper.getScene().overlay.setMode(0);
            if (GameState.isNight()) {
                this.bgImage = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.home_bg1);
            }
            else {
                this.bgImage = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.home_bg);
            }
            this.infoBgImage = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.home_info_bg);
            this.settingImage = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.home_btn_setting);
            this.settingPressImage = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.home_btn_settingp);
            this.settingBarImage = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.setting_bgbar);
            this.chargeImage = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.home_charge_plus);
            this.chargePressImage = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.home_charge_plusp);
            final GameImage mapBtn = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.home_btn_map);
            final GameImage mapBtnP = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.home_btn_map_p);
            final GameImage equipBtn = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.home_btn_equip);
            final GameImage equipBtnP = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.home_btn_equipp);
            final GameImage arenaBtn = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.home_btn_arena);
            final GameImage arenaBtnP = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.home_btn_arenap);
            final GameImage earnBtn = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.home_btn_earn);
            final GameImage earnBtnP = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.home_btn_earnp);
            this.homeButtonImages = new GameImage[] { mapBtn, mapBtnP, equipBtn, equipBtnP, arenaBtn, arenaBtnP, earnBtn, earnBtnP };
            // Gray variants are made only from the four normal images, one per slot, in the same
            // order as `homeButtonImages`.
            this.homeButtonDisabled = new GameImage[] { GameImage.createGray(mapBtn), GameImage.createGray(equipBtn), GameImage.createGray(arenaBtn), GameImage.createGray(earnBtn) };
            this.expBarImage = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.home_exp_pro);
            this.energyBarImage = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.home_energy_pro);
            this.arrowImage = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.home_arrow);
            (this.selectBar = Sprite.create(SpriteFactory.load("home_sel_bar", false))).setAnchor(0.0f, 0.5f);
            this.pointImages = new GameImage[6];
            for (int i = 0; i < this.pointImages.length; ++i) {
                this.pointImages[i] = GameImage.loadNamed(LoongActivity.instance, "point" + i);
            }
            final GameImage friendIcon = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.icon_friend);
            final GameImage friendIconP = GameImage.load(LoongActivity.instance, bgn.gogohero.dk.R.drawable.icon_friend_p);
            this.friendButton = new IconButton(friendIcon, friendIconP, null, 440, 450, 3);
            // The tip frame loops its animation while shown. `cycle` shows and hides it based on
            // the pending tips.
            this.tipFrame = new TipFrame("tip_frame", 6, 458, 433, 120L);
            this.tipFrame.loop = true;
        }
        catch (Exception e) {}
        // Slot sizes come from the normal images at even indexes, so this must run after the
        // images above are loaded.
        this.slotRects = new Rect2[4];
        for (int i = 0; i < 4; ++i) {
            final int w = this.homeButtonImages[i * 2].getWidth();
            final int h = this.homeButtonImages[i * 2].getHeight();
            this.slotRects[i] = new Rect2(HomeFunction.itemPositions[i][0], HomeFunction.itemPositions[i][1], w, h);
            // Slot widgets are named `HomeFunction_1` to `HomeFunction_4` for lookup by
            // `findButton`.
            this.homeButtons[i] = new UiWidget("HomeFunction_" + (i + 1), this.slotRects[i]);
        }
        // A queued notice is shown only when no guide is running, this instance has not shown one
        // yet, and the player did not ask to skip it. The skip flag is cleared on every `init`
        // either way.
        if (!this.chargeTipShown && !GuideQueue.isRunning(false) && GameState.notices.size() > 0 && !GameState.LocalPlayer.skipNotice) {
            SceneHelper.getScene().showNotice(GameState.nextNotice());
            this.chargeTipShown = true;
        }
        GameState.LocalPlayer.skipNotice = false;
        if (this.pendingFunction != -1) {
            final FunctionItem item = GameFunction.getGameFunction(this.pendingFunction);
            if (item != null) {
                item.open();
            }
            this.pendingFunction = -1;
        }
        // The formation view is created once and refreshed on later inits, so its state persists
        // while this object lives.
        this.formationArea = new Rect2(0, 125, 480, 270);
        if (this.formationView == null) {
            this.formationView = new FormationView(this.formationArea);
        }
        else {
            this.formationView.refresh();
        }
        this.formationIcon = new UiWidget("formationIcon", this.formationView.getIconRect());
        this.extraButtons.clear();
        this.extraButtons.add(this.formationIcon);
        // Places the setting button with its right edge 5 px past x 400, right above the bottom
        // bar and the home menu bar.
        HomeFunction.settingRect = new Rect2(400 - this.settingImage.getWidth() + 5, 800 - Images.bottomBar.getHeight() - HomeMenu.bottomBarHeight - this.settingImage.getHeight(), this.settingImage.getWidth(), this.settingImage.getHeight());
        // The function lists must be loaded before the first items. `slotRects` must exist first,
        // since its length sets how many lists are loaded.
        this.loadFunctionLists();
        this.loadFirstItems();
        AdBanner.load();
        // Fills the dot-grid indexes from the formation's current unit, or zeroes them when none
        // is selected.
        this.applyFormation(this.formationView.getSelectedUnit());
        // The yesterday combo line is only created when the count is positive. Otherwise `paint`
        // skips it, or keeps showing a label created earlier.
        if (GameState.LocalPlayer.yesterdayMaxCombo > 0) {
            this.yesterdayText = new Label("\u6628\u65e5\u6700\u9ad8<cfafe00>" + GameState.LocalPlayer.yesterdayMaxCombo + "\u8fde\u51fb</c>", 150, -1, AudioManager.labelFont);
        }
    }
    
    private void paintItems(final Graphics g) {
        // The bar and icons also draw while `expanded` is still false, so the slide-in and
        // slide-out animations are visible.
        if (this.openSlot >= 0) {
            this.selectBar.paint(g);
            for (int i = 0; i < this.itemSprites.size(); ++i) {
                final Sprite sprite = (Sprite)this.itemSprites.get(i);
                final FunctionItem item = (FunctionItem)((List)this.functionLists.get(this.openSlot)).get(i);
                // Only the pressed icon of a fully open row is replaced by its tip sprite, created
                // fresh on each paint.
                if (!this.isItemListOpen() || i != this.pressedItem) {
                    // Icons of functions that are not opened are drawn gray.
                    if (!GameFunction.isFunctionOpened(item.id)) {
                        sprite.setGray();
                    }
                    sprite.paint(g);
                }
                else {
                    final Sprite p = Sprite.create(SpriteFactory.load(item.tip, false));
                    p.setAnchor(sprite.getAnchor().x, sprite.getAnchor().y);
                    p.setLocation(sprite.getLocation());
                    p.paint(g);
                }
            }
            // While the row is fully open the arrow replaces that slot's button, which `paint`
            // skips for the open slot.
            if (this.expanded) {
                g.drawImage(this.arrowImage, this.slotRects[this.openSlot].x, this.slotRects[this.openSlot].y - 4);
            }
        }
    }
    
    @Override
    public final void cycle() {
        SceneHelper.getScene().overlay.update();
        if (this.formationView != null) {
            this.formationView.update();
        }
        // Polls the calendar every 32 frames. `Calendar.get(7)` is the day of the week, and a
        // change from the stored day triggers the new-day handling once.
        if (GameView.frameCounter % 32 == 0) {
            final int dayOfWeek = Calendar.getInstance().get(7);
            if (dayOfWeek != GameState.lastDayOfWeek) {
                GameState.lastDayOfWeek = dayOfWeek;
                GameState.onNewDay();
            }
        }
        // The tip frame appears while any tip is pending and hides once the list is empty.
        if (GameState.LocalPlayer.tips.size() > 0 && !this.tipFrame.isShowing()) {
            this.tipFrame.show();
        }
        if (this.tipFrame.isShowing()) {
            this.tipFrame.update();
            if (GameState.LocalPlayer.tips.size() == 0) {
                this.tipFrame.hide();
            }
        }
    }
    
    @Override
    public final void onClick(final Placement p) {
        super.onClick(p);
        // Taps are ignored until the overlay is ready and while any dialog is open.
        if (!SceneHelper.getScene().overlayReady || SceneHelper.getScene().getActiveDialog() != null) {
            return;
        }
        final int px = p.x;
        final int py = p.y;
        // The branches are checked in order and the first match wins. A tap inside the bottom-bar
        // band, between `800 - bottomBarHeight - bottomBar height` and `800 - bottomBarHeight`,
        // switches to function 16.
        if (py < 800 - HomeMenu.bottomBarHeight && py > 800 - HomeMenu.bottomBarHeight - Images.bottomBar.getHeight()) {
            PlatformService.getInstance().playSound(bgn.gogohero.dk.R.raw.click2, 0);
            GameFunction.switchToFunction(16);
        }
        else if (HomeFunction.chargeRect.contains(px, py)) {
            PlatformService.getInstance().playSound(bgn.gogohero.dk.R.raw.click3, 0);
            Images.closePopups();
            EffectManager.getInstance().trigger((String)EffectManager.keys.get("chargeplus"));
        }
        else if (this.friendButton.contains(px, py) && this.openSlot != 1) {
            GameState.openFriendList();
            AudioManager.sendRequest((byte)48, (byte)99);
        }
        else if (px > getBannerRect().x + getBannerRect().width && py > getBannerRect().y - 50 && AdBanner.isShown()) {
            AdBanner.onClick();
        }
        else if (getBannerRect().contains(px, py)) {
            SceneHelper.getScene().overlay.getSettingButton().openFunction();
        }
        else {
            for (int i = 0; i < this.slotRects.length; ++i) {
                if (this.slotRects[i].contains(px, py)) {
                    PlatformService.getInstance().playSound(bgn.gogohero.dk.R.raw.click1, 0);
                    final List functions = (List)this.functionLists.get(i);
                    // Counts the opened functions of the tapped slot. With one or none, the slot
                    // acts as a single button: it opens its first function, or shows a message for
                    // it, instead of expanding.
                    int openedCount = 0;
                    for (int j = 0; j < functions.size(); ++j) {
                        if (GameFunction.isFunctionOpened(((FunctionItem)functions.get(j)).id)) {
                            ++openedCount;
                        }
                    }
                    if (openedCount <= 1) {
                        if (this.firstItems[i] != null && GameFunction.isFunctionOpened(this.firstItems[i].id)) {
                            this.firstItems[i].open();
                            EffectManager.getInstance().trigger(HomeFunction.functionKeys[i]);
                        }
                        else {
                            GameView.addItemMessage(this.firstItems[i]);
                        }
                    }
                    else if (this.openSlot == -1) {
                        this.openSlot = i;
                        this.animateExpand(true, false);
                        this.buildItemSprites(true);
                    }
                    else if (i == this.openSlot) {
                        this.animateExpand(false, false);
                        this.buildItemSprites(false);
                    }
                    else {
                        this.openSlot = i;
                        this.animateExpand(true, true);
                        this.buildItemSprites(true);
                    }
                    // Event 3 with an empty placement is dispatched to the slot's guide widget
                    // after each slot tap.
                    this.homeButtons[i].dispatchEvent(3, new Placement(0, 0, null));
                    break;
                }
            }
            // The row check runs after the slot loop in the same tap. Only an opened function is
            // launched; a locked one shows its message instead.
            if (this.isItemListOpen()) {
                final List functions = (List)this.functionLists.get(this.openSlot);
                for (int j = 0; j < this.itemRects.size(); ++j) {
                    if (((Rect2)this.itemRects.get(j)).contains(px, py)) {
                        final FunctionItem item = (FunctionItem)functions.get(j);
                        if (item != null && GameFunction.isFunctionOpened(item.id)) {
                            PlatformService.getInstance().playSound(bgn.gogohero.dk.R.raw.click1, 0);
                            item.open();
                            ((UiWidget)this.itemButtons.get(j)).dispatchEvent(3, new Placement(0, 0, null));
                            break;
                        }
                        GameView.addItemMessage(item);
                        break;
                    }
                }
            }
            // The formation area receives the tap as well, whatever the branches above did.
            if (this.formationArea.contains(px, py)) {
                this.formationView.onClick(px, py);
            }
        }
    }
    
    @Override
    public final void onActionDown(final Placement p) {
        super.onActionDown(p);
        final int px = p.x;
        final int py = p.y;
        // A press on the charge rectangle only marks it pressed. Any other press may mark the
        // friend button, and then either the setting button or a slot and row icon.
        if (HomeFunction.chargeRect.contains(px, py)) {
            this.chargeDown = true;
        }
        else {
            if (this.friendButton.contains(px, py)) {
                this.friendButton.pressed = true;
            }
            if (getBannerRect().contains(px, py)) {
                this.chargePressed = true;
            }
            else {
                for (int i = 0; i < this.slotRects.length; ++i) {
                    if (this.slotRects[i].contains(px, py)) {
                        this.pressedSlot = (byte)i;
                        break;
                    }
                }
                if (this.isItemListOpen()) {
                    for (int i = 0; i < this.itemRects.size(); ++i) {
                        if (((Rect2)this.itemRects.get(i)).contains(px, py)) {
                            this.pressedItem = (byte)i;
                            break;
                        }
                    }
                }
                // Arms the swipe counter so `onScroll` accepts one event for this press.
                this.scrollSteps = 1;
            }
        }
    }
    
    @Override
    public final void onActionUp(final Placement p) {
        super.onActionUp(p);
        // Every release clears all pressed states and the swipe counter, whatever was pressed.
        this.scrollSteps = 0;
        this.pressedSlot = -1;
        this.pressedItem = -1;
        this.chargePressed = false;
        this.chargeDown = false;
        this.friendButton.pressed = false;
    }
    
    @Override
    public final void onScroll(final Placement p) {
        super.onScroll(p);
        // A counter above 1 means this press already turned a page. A counter of 0, after a press
        // that did not arm it, lets two events through.
        if (this.scrollSteps > 1) {
            return;
        }
        if (!SceneHelper.getScene().overlayReady || SceneHelper.getScene().getActiveDialog() != null) {
            return;
        }
        if (GuideQueue.isRunning(false)) {
            return;
        }
        final int px = p.x;
        final int py = p.y;
        // Pages only turn inside the formation area while the view is not already scrolling. A
        // negative `px - p.width` shows the next page, a positive one the previous page, and zero
        // does nothing.
        if (this.formationArea.contains(px, py) && this.formationView.getScrollState() == 0) {
            PlatformService.getInstance().playSound(bgn.gogohero.dk.R.raw.click1, 0);
            final int cross = px - p.width;
            if (cross < 0) {
                this.formationView.showNext();
            }
            else if (cross > 0) {
                this.formationView.showPrevious();
            }
        }
        ++this.scrollSteps;
    }
    
    @Override
    public final void reset() {
        // Clears the open row and the function lists, so the next `init` reloads the catalogue
        // into an empty list.
        this.openSlot = -1;
        this.expanded = false;
        this.functionLists.clear();
        this.itemSprites.clear();
        this.pressedItem = -1;
        this.itemRects.clear();
        this.itemButtons.clear();
    }
    
    public final UiWidget findButton(final String bn) {
        // Searches only while this is the current function. It checks slot widgets, then row
        // widgets, then extra widgets, and returns the first exact name match or null.
        if (GameFunction.getCurrentFunction() == this) {
            final UiWidget[] homeButtons;
            final int length = (homeButtons = this.homeButtons).length;
            for (int i = 0; i < length; ++i) {
                final UiWidget ui = homeButtons[i];
                if (ui.getName().equals(bn)) {
                    return ui;
                }
            }
            for (final Object button : this.itemButtons) {
                final UiWidget w = (UiWidget)button;
                if (w.getName().equals(bn)) {
                    return w;
                }
            }
            for (final Object button : this.extraButtons) {
                final UiWidget w = (UiWidget)button;
                if (w.getName().equals(bn)) {
                    return w;
                }
            }
        }
        return null;
    }
    
    @Override
    public final void paint(final Graphics g) {
        g.setClip(0, 0, 480, 800);
        g.drawImage(this.bgImage, 0, 0);
        g.drawImageAnchored(this.infoBgImage, 240, -5, 1);
        final TextPaint oldPaint = g.getFont();
        g.setFont(new TextPaint(null, 15));
        TextRenderer.drawAnchored(g, GameState.LocalPlayer.name, 70, 32, TextRenderer.toColor(GameState.LocalPlayer.getProperty((byte)96)), 0, 1);
        if (this.yesterdayText != null) {
            this.yesterdayText.paint(g, 344, 14, 16777215);
        }
        TextRenderer.drawAnchored(g, String.valueOf(GameState.LocalPlayer.level), 55, 57, 16777215, 0, 1);
        TextRenderer.drawAnchored(g, String.valueOf(GameState.LocalPlayer.vipLevel), 124, 57, 16777215, 0, 1);
        // Coins, formatted gold, medals and tickets are stacked at x 380. Row i is drawn at y = 38
        // + 24*i, so y 38, 62, 86 and 110.
        final String[] s = { String.valueOf(GameState.LocalPlayer.coins.get()), AudioManager.formatAmount(GameState.LocalPlayer.gold.get()), String.valueOf(GameState.LocalPlayer.medals.get()), String.valueOf(GameState.LocalPlayer.tickets) };
        for (int i = 0; i < s.length; ++i) {
            TextRenderer.drawString(g, s[i], 380, 57 + (i - 1) * 24 + 5, 16777215, 0);
        }
        // Exp fills the bar in proportion to exp/maxExp, with at least 10 px shown. For example, a
        // 200 px bar at 30/120 exp shows 50 px.
        int bar = (int)(this.expBarImage.getWidth() * (GameState.LocalPlayer.exp * 1.0 / GameState.LocalPlayer.maxExp));
        if (bar < 10) {
            bar = 10;
        }
        g.setClip(33, 61, bar, this.expBarImage.getHeight());
        g.drawImageAnchored(this.expBarImage, 33, 61, 20);
        // Energy is drawn out of a cap of 50 and clamped at 100 percent. At 25 energy half the bar
        // width is revealed.
        int ep = (int)(100.0 * GameState.LocalPlayer.energy / 50.0);
        if (ep > 100) {
            ep = 100;
        }
        final int currentEnergyWidth = (int)(this.energyBarImage.getWidth() * (ep / 100.0));
        g.setClip(33, 85, currentEnergyWidth, this.energyBarImage.getHeight());
        g.drawImageAnchored(this.energyBarImage, 33, 85, 20);
        g.setClip(0, 0, 480, 800);
        TextRenderer.drawAnchored(g, GameState.LocalPlayer.energy + " / 50", this.energyBarImage.getWidth() / 2 + 33, this.energyBarImage.getHeight() + 85, 16777215, 0, 1);
        TextRenderer.drawString(g, "\u603b\u6218\u529b:" + GameState.LocalPlayer.getTotalPower(), 9, 108, 16777215, 0);
        final String[] str = LoongActivity.instance.getResources().getStringArray(bgn.gogohero.dk.R.array.home_info);
        // Up to four info labels use `dx`/`dy`, so the string array may hold at most four entries.
        // `pdx`/`pdy` give the origins of the three dot grids.
        final int[] dx = { 164, 224, 284, 210 };
        final int[] dy = { 46, 32, 46, 80 };
        final int[] pdx = { 159, 210, 280 };
        final int[] pdy = { 63, 51, 63 };
        for (int j = 0; j < str.length; ++j) {
            final String text = AudioManager.parseText(str[j]);
            final Label l = new Label(text, 60, 30, new TextPaint(null, 15));
            l.paintAligned(g, dx[j], dy[j], 16777215, 0);
        }
        // Pet dots form two rows of three, 15 px apart. Position 4 lands at (174, 78).
        for (int j = 0; j < this.unitIds.length; ++j) {
            final int id = this.unitIds[j];
            int pax = pdx[0] + j * 15;
            int pay = pdy[0];
            if (j > 2) {
                pax = pdx[0] + (j - 3) * 15;
                pay += 15;
            }
            g.drawImage(this.pointImages[id], pax, pay);
        }
        // Buff dots form two rows of four, starting at (210, 51).
        for (int j = 0; j < this.buffIds.length; ++j) {
            final int id = this.buffIds[j];
            int pax = pdx[1] + j * 15;
            int pay = pdy[1];
            if (j > 3) {
                pax = pdx[1] + (j - 4) * 15;
                pay += 15;
            }
            g.drawImage(this.pointImages[id], pax, pay);
        }
        for (int j = 0; j < this.itemIds.length; ++j) {
            final int id = this.itemIds[j];
            int pax = pdx[2] + j * 15;
            int pay = pdy[2];
            if (j > 2) {
                pax = pdx[2] + (j - 3) * 15;
                pay += 15;
            }
            g.drawImage(this.pointImages[id], pax, pay);
        }
        final AbstractUnit unit = this.formationView.getSelectedUnit();
        if (unit != null) {
            TextRenderer.drawAnchored(g, new StringBuilder().append(unit.getWeightedStat()).toString(), 240, 115, 16777215, 0, 1);
        }
        g.setFont(oldPaint);
        if (this.chargeDown) {
            g.drawImage(this.chargePressImage, HomeFunction.chargeRect.x + 12, HomeFunction.chargeRect.y + 7);
        }
        else {
            g.drawImage(this.chargeImage, HomeFunction.chargeRect.x + 12, HomeFunction.chargeRect.y + 7);
        }
        // Each slot draws its pressed image when pressed. A slot whose first function is missing
        // or locked is drawn gray. An open row's own slot is left undrawn for the arrow.
        for (int j = 0; j < 4; ++j) {
            int k = j * 2;
            if (this.pressedSlot == j) {
                ++k;
            }
            if (this.firstItems[j] != null && GameFunction.isFunctionOpened(this.firstItems[j].id)) {
                if (!this.expanded || (this.expanded && this.openSlot != j)) {
                    g.drawImage(this.homeButtonImages[k], this.slotRects[j].x, this.slotRects[j].y);
                }
            }
            else {
                g.drawImage(this.homeButtonDisabled[j], this.slotRects[j].x, this.slotRects[j].y);
            }
        }
        // The setting bar, the banner and the setting button all follow `getBannerRect`, so they
        // shift together when the banner hides.
        final Rect2 bannerRect = getBannerRect();
        g.drawImage(this.settingBarImage, bannerRect.x - 35, bannerRect.y + 10);
        if (AdBanner.isShown()) {
            AdBanner.paint(g);
        }
        if (this.chargePressed) {
            g.drawImage(this.settingPressImage, bannerRect.x, bannerRect.y);
        }
        else {
            g.drawImage(this.settingImage, bannerRect.x, bannerRect.y);
        }
        this.formationView.paint(g);
        this.friendButton.paint(g);
        this.tipFrame.paint(g);
        // Prints the pending tip count next to the tip frame in the count font, then restores the
        // previous font.
        if (this.tipFrame.isShowing()) {
            final TextPaint tp = g.getFont();
            g.setFont(AudioManager.countFont);
            TextRenderer.drawAnchored(g, new StringBuilder().append(GameState.LocalPlayer.tips.size()).toString(), 464, 419, 16777215, 0, 24);
            g.setFont(tp);
        }
        // The row is drawn last so its bar and icons cover the slot buttons beneath.
        this.paintItems(g);
    }
    
    public final void applyFormation(final AbstractUnit unit) {
        // Without a unit every index becomes 0, which draws point0 at every dot position.
        if (unit == null) {
            for (int i = 0; i < this.unitIds.length; ++i) {
                this.unitIds[i] = 0;
            }
            for (int i = 0; i < this.buffIds.length; ++i) {
                this.buffIds[i] = 0;
            }
            for (int i = 0; i < this.itemIds.length; ++i) {
                this.itemIds[i] = 0;
            }
        }
        else {
            // Each value comes from the matching entry in the unit's arrays, and an empty entry
            // becomes 0. The unit's arrays must not be longer than the 6, 8 and 6 slots here;
            // positions past a shorter array keep their old values.
            for (int i = 0; i < unit.pets.length; ++i) {
                final Avatar comp = unit.pets[i];
                if (comp == null) {
                    this.unitIds[i] = 0;
                }
                else {
                    this.unitIds[i] = comp.grade;
                }
            }
            for (int i = 0; i < unit.buffs.length; ++i) {
                final Buff b = unit.buffs[i];
                if (b == null) {
                    this.buffIds[i] = 0;
                }
                else {
                    this.buffIds[i] = b.level;
                }
            }
            for (int i = 0; i < unit.items.length; ++i) {
                final EquipUpgrade b2 = unit.items[i];
                if (b2 == null) {
                    this.itemIds[i] = 0;
                }
                else {
                    // Item levels map to image level - 1, capped at the last point image. Level 1
                    // gives 0 and level 9 gives 5.
                    this.itemIds[i] = Math.min(b2.level - 1, this.pointImages.length - 1);
                }
            }
        }
    }
    
    public final FormationView getFormationView() {
        return this.formationView;
    }
    
    public final UiWidget getFormationIcon() {
        return this.formationIcon;
    }
    
    public static void preload() {
    }
    
    public static void resetStatic() {
    }
    
    public static void releaseStatic() {
    }
}
