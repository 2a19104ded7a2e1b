package com.mibetra.brave.ui.panel;

import android.graphics.Paint;
import android.graphics.PointF;

import bgn.gogohero.dk.R;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.engine.action.instant.CallbackAction;
import com.mibetra.brave.engine.action.interval.Sequence;
import com.mibetra.brave.engine.action.timed.FadeTo;
import com.mibetra.brave.engine.action.timed.ScaleTo;
import com.mibetra.brave.engine.action.timed.Spawn;
import com.mibetra.brave.engine.sprite.Sprite;
import com.mibetra.brave.engine.sprite.SpriteFactory;
import com.mibetra.brave.graphics.action.instant.ActionCallback;
import com.mibetra.brave.graphics.layer.EffectLayer;
import com.mibetra.brave.graphics.node.EffectNode;
import com.mibetra.brave.ui.MessageBox;
import com.mibetra.brave.ui.PageDialog;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.handler.PackedResourceReader;
import com.galvoria.brave.handler.SceneHelper;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.platform.PlatformService;

import java.io.IOException;

/**
 * The shared UI images, loaded once at start by loadAll(), and the small UI helpers that many
 * screens use: releasing images, the portrait archive, the "not enough coins/gems" notices, the
 * VIP screen, tap markers and the full-screen reward effect. The drawables are the project's art
 * chosen by likeness of name (the original names are not in the code).
 */
public final class Images {

    public static GameImage GAUGE_HP, GAUGE_MP, W, X, Y, aa_2, actionButton, al, avatarFrame, background,
            bc, bottomBar, bubbleFrame, buttonNormal, buttonPressed, cardIconImage, cardLeftImage,
            cardRightImage, chatBar, chatIcon, checkBoxImage, checkMarkImage, chestIcon, closeButton,
            closeButtonPressed, creditIcon, crystalIcon, defaultFrame, dialogBody, dialogFrame, energyIcon,
            expIcon, fillUpNormal, fillUpPressed, frame, frameBackground, frameOverlay, friendButton, gemIcon,
            goldIcon, headFrame, helpButtonImage, helpButtonNormal, helpButtonPressed, helpIcon, helpImage,
            helpNormal, helpPressImage, helpPressed, honorIcon, iconBackground, infoBackground, itemSlot,
            leftArrow, leftArrowDisabled, leftArrowPressed, minusIcon, moneyIcon, okButton, okButtonPressed,
            panelBackground, panelFrame, plusIcon, prizeArea, prizeRowBackground, reputationIcon, rightArrow,
            rightArrowDisabled, rightArrowPressed, selectBorder, silverIcon, slotFrame, slotHighlight,
            speechIcon, tabBackground, tipFrame, titleDivider, tooltipFrame, treasureIcon;

    /** The archive of unit head_/half_ portraits; every name below is that one reader. */
    public static PackedResourceReader resourcePack, assets, loader, packLoader, imagePack;

    /** Name of the portrait archive among the assets. */
    private static final String PORTRAIT_ARCHIVE = "head.img";

    /** Fill of the empty part of a battle gauge. */
    public static final Paint BATTLE_BG = paint(0xFF202020);

    /** Dims the unfilled part of a progress icon. */
    public static final Paint progressMaskPaint = paint(0xAA000000);

    /** Tint laid over an image (its alpha set by the user). */
    public static final Paint overlayPaint = paint(0xFFFFFFFF);

    /** Per-frame scale of the sweep pop animation (StageFunction). */
    public static final float[] scaleX = {0.6F, 0.8F, 1.0F, 1.2F, 1.3F, 1.2F, 1.1F, 1.0F};
    public static final float[] scaleY = {1.4F, 1.2F, 1.0F, 0.8F, 0.7F, 0.8F, 0.9F, 1.0F};

    /** Texts of the show/hide toggle. */
    public static String labelShow = "", labelHide = "";

    private static Paint paint(int argb) {
        Paint p = new Paint();
        p.setColor(argb);
        return p;
    }

    private static GameImage img(int drawableId) {
        return GameImage.load(LoongActivity.instance, drawableId);
    }

    /** Loads every shared image and opens the portrait archive. */
    public static void loadAll() {
        GAUGE_HP = img(R.drawable.battle_hp);
        GAUGE_MP = img(R.drawable.battle_mp);
        Y = img(R.drawable.buffattrbg);
        W = img(R.drawable.morale_add_icon);
        X = img(R.drawable.morale_warning);
        aa_2 = img(R.drawable.critbg);
        actionButton = img(R.drawable.common_btn);
        al = img(R.drawable.bgn_popup_bg);
        bc = img(R.drawable.hunt_dialog);
        avatarFrame = img(R.drawable.escort_headbg);
        headFrame = img(R.drawable.escort_headbg2);
        background = img(R.drawable.back_ground);
        bottomBar = img(R.drawable.banner_bottom);
        bubbleFrame = img(R.drawable.bg_char1);
        buttonNormal = img(R.drawable.btn_blank);
        buttonPressed = img(R.drawable.btn_blankp);
        cardIconImage = img(R.drawable.lottery_icon_s);
        cardLeftImage = img(R.drawable.lottery_icon_b);
        cardRightImage = img(R.drawable.lottery_icon_bp);
        chatBar = img(R.drawable.bg_chat);
        chatIcon = img(R.drawable.chat_page);
        checkBoxImage = img(R.drawable.star_grey);
        checkMarkImage = img(R.drawable.star_yellow);
        chestIcon = img(R.drawable.item_treasure);
        treasureIcon = img(R.drawable.icon_treasure);
        closeButton = img(R.drawable.btn_close);
        closeButtonPressed = img(R.drawable.btn_close_1);
        moneyIcon = img(R.drawable.icon_coin);
        silverIcon = img(R.drawable.icon_coin);
        goldIcon = img(R.drawable.coin);
        crystalIcon = img(R.drawable.crystal);
        gemIcon = img(R.drawable.crystal);
        creditIcon = img(R.drawable.icon_shengwang);
        reputationIcon = img(R.drawable.icon_shengwang);
        honorIcon = img(R.drawable.shengwang);
        expIcon = img(R.drawable.icon_exp);
        energyIcon = img(R.drawable.home_energy_pro);
        defaultFrame = img(R.drawable.title_bg);
        dialogBody = img(R.drawable.instui_choicebg);
        dialogFrame = img(R.drawable.bgn_popup_bg);
        panelFrame = img(R.drawable.bgn_popup_bg);
        frameBackground = img(R.drawable.bgn_popup_bg);
        panelBackground = img(R.drawable.instui_choicebg1);
        infoBackground = img(R.drawable.home_info_bg);
        tabBackground = img(R.drawable.chat_tab);
        tipFrame = img(R.drawable.bg_emergency);
        tooltipFrame = img(R.drawable.skillnamebg);
        titleDivider = img(R.drawable.color_bar);
        prizeRowBackground = img(R.drawable.title_bar);
        prizeArea = img(R.drawable.setting_bgbar);
        fillUpNormal = img(R.drawable.xiaomifill);
        fillUpPressed = img(R.drawable.xiaomifill);
        frame = img(R.drawable.battle_panel);
        frameOverlay = img(R.drawable.instance_mask);
        friendButton = img(R.drawable.icon_friend);
        helpButtonImage = img(R.drawable.icon_helper);
        helpButtonNormal = img(R.drawable.icon_helper);
        helpButtonPressed = img(R.drawable.icon_helper);
        helpIcon = img(R.drawable.icon_helper);
        helpImage = img(R.drawable.icon_helper);
        helpNormal = img(R.drawable.icon_helper);
        helpPressImage = img(R.drawable.icon_helper);
        helpPressed = img(R.drawable.icon_helper);
        iconBackground = img(R.drawable.item_bg150);
        itemSlot = img(R.drawable.item_bg99);
        slotFrame = img(R.drawable.item_bg99);
        leftArrow = img(R.drawable.left_arrow);
        leftArrowDisabled = GameImage.createDisabled(leftArrow);
        leftArrowPressed = img(R.drawable.left_arrow);
        rightArrow = img(R.drawable.btn_arrow);
        rightArrowDisabled = GameImage.createDisabled(rightArrow);
        rightArrowPressed = img(R.drawable.btn_arrow_1);
        plusIcon = img(R.drawable.home_charge_plus);
        minusIcon = img(R.drawable.home_charge_plusp);
        okButton = img(R.drawable.common_btn);
        okButtonPressed = img(R.drawable.common_btnp);
        selectBorder = img(R.drawable.home_sel_bar);
        slotHighlight = img(R.drawable.home_sel_bar);
        speechIcon = img(R.drawable.speaker_ani_0);
        try {
            resourcePack = assets = loader = packLoader = imagePack = new PackedResourceReader(PORTRAIT_ARCHIVE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The image of that name (asset, else drawable). */
    public static GameImage get(String name) {
        return GameImage.load(LoongActivity.instance, name);
    }

    /** The bytes of the portrait of that name in the portrait archive. */
    public static byte[] loadPortrait(String name) throws IOException {
        return resourcePack.readEntry(name);
    }

    /** The portrait key of a job and gender, as in "head_" + key. */
    public static String getHeadName(int job, int gender) {
        return String.valueOf(job) + gender;
    }

    public static String headKey(int animClass, int subType) {
        return getHeadName(animClass, subType);
    }

    /** Frees an image's pixels; null is ignored. */
    public static void release(GameImage image) {
        if (image != null)
            image.recycle();
    }

    public static void release(GameImage[] images) {
        if (images != null)
            for (int i = 0; i < images.length; i++)
                release(images[i]);
    }

    public static void releaseAll(GameImage[] images) {
        release(images);
    }

    public static void releaseImage(GameImage image) {
        release(image);
    }

    public static void recycle(GameImage image) {
        release(image);
    }

    public static void recycle(GameImage[] images) {
        release(images);
    }

    /** Draws a hint text centred above the target, raised by lift pixels (a pulse), shifted by dx. */
    public static void drawHintText(Graphics g, String text, Rect2 target, int lift, int dx, int color, int outline) {
        g.drawOutlinedString(text, target.x + target.width / 2 + dx, target.y - 10 - lift, 33, color, outline, 20);
    }

    /** Closes every window and message box of the scene. */
    /** The home's charge "+": the popups close and the VIP and recharge pages open. */
    public static void closePopups() {
        SceneHelper.getScene().closeAll();
        SceneHelper.getScene().clearPanels();
        open();
    }

    /** Opens the VIP privilege pages. */
    public static void open() {
        PageDialog.open();
    }

    /** Opens the VIP privilege pages for a player below the needed VIP level. */
    public static void openVipScreen(int level) {
        open();
    }

    public static void showCoinsLack() {
        MessageBox.showOk("", LoongActivity.instance.getString(R.string.HuntFunction_NotEnoughMoney));
    }

    /** Not enough gems: offers to pay. */
    public static void showGemsShortage() {
        MessageBox.showPayPrompt();
    }

    public static void showGemsLack(int needed) {
        showGemsShortage();
    }

    /** The player's rank is below the level needed. */
    public static void showRankNotice(int level) {
        MessageBox.showOk("", LoongActivity.instance.getString(R.string.General_level) + level);
    }

    /** A ring that grows and fades at a point: the mark of a tap. */
    public static void showAt(PointF point) {
        final EffectNode effect = new EffectNode();
        effect.setPosition(point.x, point.y);
        Sprite ring = Sprite.create(SpriteFactory.load("ring_ball", false));
        ring.setScale(0.5F);
        ring.runAction(new Sequence(new Spawn(new ScaleTo(0.4F, 1.5F, 1.5F), new FadeTo(0.4F, 0)), new CallbackAction(new ActionCallback() {
            public void onActionEnd(EffectNode node) {
                EffectLayer.getInstance().remove(effect);
            }
        })));
        effect.addChild(ring);
        EffectLayer.getInstance().add(effect);
    }

    public static void startDrag(PointF point) {
        showAt(point);
    }

    /**
     * The full-screen reward effect: the background sprite swells over the screen while the effect
     * sprite flashes in its middle, with the sound of that raw name.
     */
    public static void playEffect(String backgroundName, String effectName, String soundName) {
        final EffectNode effect = new EffectNode();
        effect.setPosition(240.0F, 400.0F);
        Sprite back = Sprite.create(SpriteFactory.load(backgroundName, false));
        back.setScale(9.0F);
        back.runAction(new Sequence(new ScaleTo(0.12F, 1.45F, 2.5F), new ScaleTo(1.5F, 2.22F, 1.85F), new ScaleTo(0.2F, 40.0F, 0.01F), new CallbackAction(new ActionCallback() {
            public void onActionEnd(EffectNode node) {
                EffectLayer.getInstance().remove(effect);
            }
        })));
        Sprite spark = Sprite.create(SpriteFactory.load(effectName, false));
        spark.setScale(0.4F);
        spark.setAlpha(127);
        spark.runAction(new Sequence(new Spawn(new ScaleTo(0.15F, 1.6F, 1.6F), new FadeTo(0.15F, 255)), new ScaleTo(0.1F, 1.0F, 1.0F)));
        effect.addChild(back);
        effect.addChild(spark);
        EffectLayer.getInstance().add(effect);
        try {
            PlatformService.getInstance().play(app.res.raw.ResourceIds.class.getField(soundName).getInt(null), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
