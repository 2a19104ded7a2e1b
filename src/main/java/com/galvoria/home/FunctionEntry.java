/*
 * A home-screen button that opens a game function or page, decorated with two rotating ring
 * effects, a looping figure animation and an optional count badge. Its constructor builds the
 * sprites, and each change to position or size places them again from the current x, y, width and
 * height. openFunction() is gated by a progress value: opening sets it to 0, and addProgress()
 * must bring it back to 1000 before the next open. FunctionEntryListener drives the button,
 * swapping images on press and release and calling openFunction() on click.
 */
package com.galvoria.home;

import android.graphics.Point;
import android.graphics.PointF;

import com.mibetra.brave.effect.EffectManager;
import com.mibetra.brave.engine.action.Action;
import com.mibetra.brave.engine.action.motion.Animate;
import com.mibetra.brave.engine.action.motion.Animation;
import com.mibetra.brave.engine.action.motion.RepeatForever;
import com.mibetra.brave.engine.action.motion.RotateBy;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.engine.sprite.Sprite;
import com.mibetra.brave.engine.sprite.SpriteFactory;
import com.mibetra.brave.gamefunction.FunctionItem;
import com.mibetra.brave.gamefunction.GameFunction;
import com.mibetra.brave.ui.panel.Button;
import com.galvoria.brave.GameView;
import com.galvoria.brave.ScreenLayout;
import com.galvoria.brave.bubble.FadeBubble;
import com.galvoria.brave.handler.ExpBookItem;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import engine.core.graphics.Graphics;
import engine.core.graphics.TextPaint;

public class FunctionEntry extends Button {

    protected String normalImage;

    protected String pressedImage;

    private boolean showStartRing;

    /**
     * Package-visible so the listener can clear the hover ring after a click.
     */
    boolean showHoverRing;

    private Sprite ringEffect;

    Sprite hoverRingEffect;

    private Sprite girlEffect;

    /**
     * The y recorded at the last ring placement; applyOriginY() writes it back into cachedY.
     */
    int originY;

    int functionId;

    private boolean showGirls = false;

    private int width = 84;

    private int height = 82;

    /**
     * -1 means no direct function switch; openFunction() then falls back to the page target.
     */
    int targetFunction = -1;

    /**
     * Starts full at 1000, so a new entry can open at once.
     */
    protected int progress = 1000;

    // -1，无图标
    int iconId = -1;

    /**
     * Not assigned in this class; the listener removes it from the ActionManager when a click ends
     * the hover ring.
     */
    Action activeEffect;

    private String pageName;

    private String pageTitle;

    public FunctionEntry() {
        super("", "");

    }

    public FunctionEntry(String label, String normalImage, String pressedImage) {
        super(label, "");

        this.normalImage = normalImage;
        this.pressedImage = pressedImage;

        this.showStartRing = false;
        this.showHoverRing = false;

        setImageSource(normalImage);

        this.addListener(new FunctionEntryListener(this));

        // 按钮特效
        SpriteFactory sf1 = SpriteFactory.load("ring_ball", false);
        SpriteFactory sf2 = SpriteFactory.load("ring_ball2", false);

        // Each ring stacks two sprites that turn a full 360 degrees every 1.4, in opposite
        // directions; the hover ring is a separate copy so each ring can be shown or hidden on its
        // own.
        this.ringEffect = new Sprite();
        Sprite temp = Sprite.create(sf1);
        temp.runAction(new RepeatForever(new RotateBy(
            1.4f, 360)));
        ringEffect.addChild(temp);

        temp = Sprite.create(sf2);
        temp.runAction(new RepeatForever(new RotateBy(
            1.4f, -360)));
        ringEffect.addChild(temp);

        ringEffect.setVisible(false);

        // 事件特效

        this.hoverRingEffect = new Sprite();
        temp = Sprite.create(sf1);
        temp.runAction(new RepeatForever(new RotateBy(
            1.4f, 360)));
        hoverRingEffect.addChild(temp);

        temp = Sprite.create(sf2);
        temp.runAction(new RepeatForever(new RotateBy(
            1.4f, -360)));
        hoverRingEffect.addChild(temp);

        hoverRingEffect.setVisible(false);

        // 按钮上方美女
        this.girlEffect = new Sprite();
        Animation iterator = new Animation();
        // Three frames, girl0 to girl2, at 0.06 each, looped forever.
        for (int i = 0; i < 3; i++) {
            SpriteFactory sf = SpriteFactory.load("girl" + i, false);
            iterator.addFrame(sf, 0.06f);
        }
        girlEffect.runAction(new RepeatForever(new Animate(iterator)));

        // Placement here uses whatever bounds the button has at construction; setBounds, setSize
        // and clearCache place the sprites again later.
        placeRingEffect();
        placeHoverRing();
        placeGirls();
    }

    private void placeRingEffect() {
        // The ring centre is the entry's centre, converted through ScreenLayout.scaleDown; with
        // the default 84 by 82 size and the entry at (100, 200), it is (142, 241) before scaling.
        int x = (int) (getX() + width / 2);
        int y = (int) (getY() + height / 2);
        ScreenLayout sl = ScreenLayout.getInstance();
        PointF pt = sl.scaleDown(new PointF(x, y));
        ringEffect.setPosition(pt);
        originY = getY();
    }

    private void placeHoverRing() {
        int x = (int) (getX() + width / 2);
        int y = (int) (getY() + height / 2);
        ScreenLayout sl = ScreenLayout.getInstance();
        PointF pt = sl.scaleDown(new PointF(x, y));
        hoverRingEffect.setPosition(pt);
    }

    private void placeGirls() {
        // The figure sits 10 to the right of centre, on the entry's top edge.
        int x = getX() + width / 2 + 10;
        int y = getY();
        ScreenLayout sl = ScreenLayout.getInstance();
        PointF pt = sl.scaleDown(new PointF(x, y));
        girlEffect.setPosition(pt);
    }

    public final void setSize(int w, int h) {
        width = w;
        height = h;

        placeRingEffect();
        placeHoverRing();
        placeGirls();
    }

    @Override
    public void draw(Graphics g) {
        super.draw(g);

        // An iconId of -1 skips the lookup, and no badge is drawn when no item is found.
        ExpBookItem item = iconId == -1 ? null : GameState.getItem(iconId);

        if (item != null) {

            g.setFont(TextPaint.forSize(16));
            g.setClip(0, 0, 480,
                800);
            int cx = getX() + 15;
            int cy = getY() + 15;

            boolean osab = g.isAntiAlias();
            g.setAntiAlias(true);
            g.setColor(0x000000);

            // A black disc of radius 15 under a coloured one of radius 14 leaves a one-pixel
            // outline; anti-aliasing is restored afterwards so later drawing is unaffected.
            g.getCanvas().drawCircle(cx, cy, 15, g.getPaint());

            g.setColor(0x00fd4d4f);
            g.getCanvas().drawCircle(cx, cy, 14, g.getPaint());

            g.setAntiAlias(osab);

            int v = item.baseCount;
            // The badge shows the base plus the bonus count, so 3 and 2 give 5.
            int v2 = item.bonusCount + v;

            g.setColor(0x00ffffff);
            g.drawString(
                "" + v2,
                cx, cy - g.getFont().getHeight() / 2, 17);
        }

    }

    @Override
    public final void setBounds(Rect2 bound) {
        super.setBounds(bound);

        placeRingEffect();
        placeHoverRing();
        placeGirls();
    }

    public final void setPageTarget(String name, String title) {
        pageName = name;
        pageTitle = title;
    }

    public void openFunction() {
        if (progress < 1000) {
            return;
        }

        FunctionItem func = GameFunction.getGameFunction(functionId);

        // Friend and guild targets are blocked with a coming-soon bubble before any other check.
        if (func != null
            && (func.targetFunction == GameFunction
                .getFriendFunction().getFunctionId() || func.targetFunction == GameFunction
                .getGuildFunction().getFunctionId())) {
            GameView.addBubble(new FadeBubble(
                "此功能即将开放，尽请期待~"));
            return;
        }

        // A known function that is not yet opened shows its unlock message instead of opening.
        if (func != null && !GameFunction.isFunctionOpened(functionId)) {
            GameView.instance.addItemMessage(func);
            return;
        }

        SceneHelper.getScene().clearPanels();

        if (targetFunction != -1) {
            GameFunction.switchToFunction(targetFunction);
        } else {

            // A page opens only when both name and title are non-empty; otherwise only the panels
            // are cleared, and progress still drops to 0.
            if (pageName != null && pageTitle != null && !pageName.equals("")
                && !pageTitle.equals("")) {

                SceneHelper.getScene().openPage(pageName, pageTitle, true);

                SceneHelper.getScene().showTopBar(true, false, false);
                SceneHelper.getScene().showBottomBar(true,
                    false, false);
                SceneHelper.getScene().overlay
                    .setMode(1);

                EffectManager.getInstance().onFormOpened(
                    "frm" + pageName);
            }
        }

        // 进度清零
        progress = 0;
    }

    @Override
    public final void drawBackground(Graphics g) {
        Point pt = ScreenLayout.getInstance().screenSize;
        g.setClip(0, 0, pt.x, pt.y);

        // The start ring wins over the hover ring when both flags are set.
        if (showStartRing) {
            ringEffect.draw(g);
        } else if (showHoverRing) {
            hoverRingEffect.draw(g);
        }

        if (showGirls) {
            girlEffect.draw(g);
        }

    }

    /**
     * Clamps at 1000 and reports when full: from 0, three calls with 400 give 400, 800, then 1200
     * clamped to 1000, returning true.
     */
    public final boolean addProgress(int inc) {
        progress += inc;

        if (progress >= 1000) {
            progress = 1000;
            return true;
        }

        return false;
    }

    @Override
    public final int getWidth() {
        return width;
    }

    @Override
    public final int getHeight() {
        return height;
    }

    @Override
    public final void clearCache() {
        super.clearCache();

        getRect();

        placeRingEffect();
        placeHoverRing();
        placeGirls();
    }

    /** A function that has just opened shows the start ring. */
    public final void setOpen(boolean open) {
        showStartRing = open;
        ringEffect.setVisible(open);
    }

    public final void startHoverRing() {
        // This class has no method that turns the hover ring off; FunctionEntryListener does that
        // on click.
        showHoverRing = true;
        hoverRingEffect.setVisible(true);
    }

    public final void applyOriginY() {
        // Called by the listener after it removes activeEffect, putting the cached y back to the
        // value recorded at the last placement.
        cachedY = originY;
    }

    @Override
    public final String getName() {
        return name;
    }

}
