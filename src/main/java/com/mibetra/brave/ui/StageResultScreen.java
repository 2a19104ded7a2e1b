/*
 * Builds a modal stage-result screen on a fixed 480 by 800 root panel and animates it from draw.
 * The constructor stacks a title bar, a nine-patch background, an optional ad bar, an eight-slot
 * chest grid filled from GameState.rewardPool, an optional frame of up to three combine rows, and
 * a confirm button handled by ConfirmListener. draw then steps animState: chest images cycle at
 * 100 ms intervals, populateRewards swaps in reward images, combine rows are revealed, kind-2
 * copies slide to matching combine slots, and the rows switch phase. The lists chestItems,
 * rewardItems and combineRows carry items between these steps.
 */
package com.mibetra.brave.ui;

import android.graphics.Bitmap;

import bgn.gogohero.dk.R;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.gamefunction.buff.CombineGroup;
import com.mibetra.brave.gamefunction.buff.HuntEntry;
import com.mibetra.brave.gamefunction.buff.RewardPool;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.Button2;
import com.mibetra.brave.ui.panel.ChestItem;
import com.mibetra.brave.ui.panel.ImageView;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.MakeItemPanel;
import com.mibetra.brave.ui.panel.Panel;
import com.mibetra.brave.ui.panel.ProgressBar2;
import com.mibetra.brave.ui.panel.Widget;
import com.galvoria.brave.entity.Avatar;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.a.chat.AbstractUnit;
import com.galvoria.home.AdBanner;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import engine.core.graphics.NinePatch;

import java.util.ArrayList;
import java.util.List;

public final class StageResultScreen extends PanelScreen {
    /**
     * This is static and shared with ConfirmListener, which reads it after confirm: 0 and 2 move
     * on to another game function, and 1 opens the battle-failure dialog.
     */
    public static int resultMode = 0;
    Button confirmButton;
    private Button titleBar;
    /**
     * This list holds one ChestItem per dropped chest in grid order, so index i lines up with
     * rewardPool.getChestItem(i) in populateRewards.
     */
    private List chestItems = new ArrayList();
    /**
     * This list holds the kind-2 copies made by populateRewards, in chest order; draw moves them
     * during state 4.
     */
    private List rewardItems = new ArrayList();
    private List combineRows = new ArrayList();
    /**
     * animTicks counts the 100 ms steps of the chest-opening phase. lastTickTime marks the start
     * of the current timed step, which is either that wait or the 300 ms flight.
     */
    private int animTicks = 0;
    private long lastTickTime = 0L;
    private int animState = 0;
    /**
     * This flag is true only while state 4 is still moving the copies.
     */
    private boolean rewardAnimating = false;
    /**
     * These heights are static. computeContentHeight subtracts them and adds them back when the
     * matching section is present; chestHeight is reset to 270 whenever combine rows are built.
     */
    private static int chestHeight = 270;
    private static int barHeight = 104;

    public StageResultScreen(String titleText) {
        this.setName(titleText);
        this.modal = true;
        this.createOverlay();
        SceneHelper.getScene().saveFlags();
        SceneHelper.getScene().setOverlayFlags(false, false, false);
        SceneHelper.getScene().setFrontFlags(false, false, false);
        SceneHelper.getScene().overlay.setMode(2);
        AdBanner.show();
        Panel root = new Panel();
        root.setFlags(Widget.DEFAULT_STYLE);
        Rect2 rootSize = new Rect2(0, 0, 480, 800);
        root.setBounds(rootSize);
        this.titleBar = new Button("", "");
        this.titleBar.addFlag(IMAGE_FLAG);
        this.titleBar.setImageSource("title_bar");
        int barWidth = this.titleBar.getImage().getWidth();
        int titleBarHeight = this.titleBar.getImage().getHeight();
        // This centres the title bar in the 480-wide root; for example, an image 460 wide gives
        // barX = 10.
        int barX = (480 - barWidth) / 2;
        this.titleBar.setBounds(new Rect2(barX, 0, barWidth, titleBarHeight));
        root.add(this.titleBar);
        Button2 titleLabel = new Button2("关卡结算");
        titleLabel.setFocusFont(AudioManager.titleFont);
        titleLabel.addFlag(TITLE_FLAG);
        titleLabel.setScrollX(16777215);
        root.add(titleLabel, new Rect2(barX / 2, 15, 480, titleBarHeight));
        Rect2 barRect = this.titleBar.getBounds();
        // The background is 12 px narrower than the title bar and is placed 6 px in from its left
        // edge, directly under it.
        int panelWidth = barRect.width - 12;
        int contentHeight = this.computeContentHeight();
        Bitmap bgBitmap = Images.background.getBitmap();
        NinePatch bgNinePatch = new NinePatch(bgBitmap, panelWidth, contentHeight);
        bgNinePatch.setInsets(150, 150, 150, 150);
        GameImage bgImage = bgNinePatch.build();
        ImageView bgView = new ImageView(bgImage);
        root.add(bgView, new Rect2(barRect.x + 6, barRect.y + barRect.height, panelWidth, contentHeight));
        // The chest frame, the ad bar and the combine frame all share this centred left edge.
        int contentLeft = (480 - Images.frame.getWidth()) / 2;
        int contentY = titleBarHeight + 0;
        // reserve room for the ad banner when one can be shown
        if (AdBanner.isAvailable()) {
            contentY += 10;
            ProgressBar2 adBar = new ProgressBar2(new Rect2(contentLeft, contentY, Images.frame.getWidth(), barHeight));
            root.add(adBar);
            contentY += barHeight;
        }
        // The 30 px gap leaves room for the section title image, which is drawn partly above the
        // frame.
        int topBorder = contentY + 30;
        int frameWidth = Images.frame.getWidth();
        Bitmap frameBitmap = Images.frame.getBitmap();
        // The chest frame has a fixed height of 180, which fits the two grid rows placed 80 px
        // apart.
        NinePatch framePatch = new NinePatch(frameBitmap, frameWidth, 180);
        framePatch.setInsets(30, 30, 30, 30);
        GameImage frameImage = framePatch.build();
        ImageView frameView = new ImageView(frameImage);
        root.add(frameView, new Rect2(contentLeft, topBorder, frameWidth, 180));
        this.chestItems.clear();
        this.combineRows.clear();
        // defaultY is the number of dropped chests; zero shows a text label instead of the grid.
        int defaultY = GameState.rewardPool.getChestCount();
        if (defaultY == 0) {
            root.add(new Button2("无宝箱掉落"), new Rect2(contentLeft + 10, topBorder + 10, 200, 30));
        } else {
            // two rows of four slots; the leading slots hold the dropped chests
            int gridCols = 4;
            int idx = 0;
            while (idx < 8) {
                // Slots advance 93 px per column and 80 px per row. For example, idx 5 is at
                // column 1, row 1: gx = contentLeft + 115, gy = topBorder + 90.
                int gx = contentLeft + 22 + idx % gridCols * 93;
                int gy = topBorder + 10 + idx / gridCols * 80;
                Button slot = new Button("", "");
                slot.addFlag(IMAGE_FLAG);
                slot.setImageSource("js_item_bg");
                int slotW = slot.getImage().getWidth();
                int slotH = slot.getImage().getHeight();
                root.add(slot, new Rect2(gx, gy, slotW, slotH));
                // Only the first defaultY slots get a ChestItem, and the loop stops at eight, so
                // any chests beyond eight get no item.
                if (idx < defaultY) {
                    Avatar rewardItem = GameState.rewardPool.getChestItem(idx);
                    GameImage chestImg = Images.chestIcon;
                    ChestItem ci = new ChestItem(chestImg);
                    // The chest's selected index starts as the reward's spriteIndex;
                    // populateRewards may later overwrite it with the reward kind.
                    ci.setSelectedIndex(rewardItem.spriteIndex);
                    int itemX = gx + 7;
                    int itemY = gy + 7;
                    int itemW = Images.chestIcon.getWidth();
                    int itemH = Images.chestIcon.getHeight();
                    root.add(ci, new Rect2(itemX, itemY, itemW, itemH));
                    this.chestItems.add(ci);
                }
                idx++;
            }
        }
        Button chestLabel = new Button("", "");
        chestLabel.addFlag(IMAGE_FLAG);
        chestLabel.setImageSource("item_title_bg");
        int labelW = chestLabel.getImage().getWidth();
        int labelH = chestLabel.getImage().getHeight();
        // The label sits three quarters of its height above the frame top, so a quarter overlaps
        // the frame; a 40 px label starts 30 px above topBorder.
        chestLabel.setBounds(new Rect2(contentLeft - 3, (int) (topBorder - (double) labelH * (1.0d - 0.25f)), labelW, labelH));
        root.add(chestLabel);
        Button2 chestText = new Button2("获得宝箱");
        chestText.setFocusFont(AudioManager.labelFont);
        chestText.setScrollX(16777215);
        root.add(chestText, new Rect2(contentLeft, topBorder - labelH + 5, labelW, labelH));
        // afterBuddyY tracks the bottom of the lowest section and decides where the confirm button
        // goes.
        int afterBuddyY = topBorder + framePatch.height;
        int combineCount = GameState.rewardPool.getCombineCount();
        if (combineCount > 0) {
            int combY = afterBuddyY + 30;
            chestHeight = 270;
            int combFrameW = Images.frame.getWidth();
            Bitmap combBmp = Images.frame.getBitmap();
            int combFrameH = chestHeight;
            NinePatch combPatch = new NinePatch(combBmp, combFrameW, combFrameH);
            combPatch.setInsets(30, 30, 30, 30);
            GameImage combImage = combPatch.build();
            ImageView combView = new ImageView(combImage);
            int combH = chestHeight;
            root.add(combView, new Rect2(contentLeft, combY, combFrameW, combH));
            Button combTitle = new Button("", "");
            combTitle.addFlag(IMAGE_FLAG);
            combTitle.setImageSource("item_title_bg");
            int ctW = combTitle.getImage().getWidth();
            int ctH = combTitle.getImage().getHeight();
            combTitle.setBounds(new Rect2(contentLeft - 3, (int) (combY - (double) ctH * (1.0d - 0.25f)), ctW, ctH));
            root.add(combTitle);
            int combItemY = combY + 30;
            // at most three combinable groups are listed
            for (int ci = 0; ci < combineCount && this.combineRows.size() < 3; ci++) {
                // Rows are spaced by the group index ci, not by the number of rows added, so a
                // skipped empty group leaves an 80 px gap. Empty groups do not use up one of the
                // three places.
                int rowY = combItemY + ci * 80;
                RewardPool pool = GameState.rewardPool;
                CombineGroup group = null;
                if (ci < pool.groups.size()) {
                    group = (CombineGroup) pool.groups.get(ci);
                }
                if (group.items.size() <= 0) continue;
                Rect2 bounds = new Rect2(contentLeft + 3, rowY, 393, 78);
                MakeItemPanel mip = new MakeItemPanel(group, bounds);
                mip.clearCache();
                root.add(mip);
                this.combineRows.add(mip);
            }
            Button2 combText = new Button2("可合成装备");
            combText.setFocusFont(AudioManager.labelFont);
            combText.setScrollX(16777215);
            root.add(combText, new Rect2(contentLeft, combY - ctH + 5, ctW, ctH));
            // Together with the +20 below, this puts the confirm button exactly at the bottom of
            // the combine frame. Without combine rows, the button sits 20 px below the chest
            // frame.
            afterBuddyY = combY + chestHeight - 20;
        }
        afterBuddyY += 20;
        this.confirmButton = new Button("", "");
        this.confirmButton.setScrollX(16777215);
        Button confirm = this.confirmButton;
        confirm.setImageSource("queding");
        int confirmW = this.confirmButton.getImage().getWidth();
        int confirmH = this.confirmButton.getImage().getHeight();
        this.confirmButton.addListener(new ConfirmListener(this));
        Button confirmRef = this.confirmButton;
        int confirmX = (480 - confirmW) / 2;
        root.add(confirmRef, new Rect2(confirmX, afterBuddyY, confirmW, confirmH));
        // This starts the first 100 ms wait that draw checks before the chests begin to open.
        this.lastTickTime = System.currentTimeMillis();
        // The root is centred vertically: (800 - content height - title height) / 2. This can only
        // be done once titleBar exists, because computeContentHeight reads it.
        root.getBounds().y = (800 - this.computeContentHeight() - this.titleBar.getBounds().height) / 2;
        root.clearCache();
        this.setRoot(root);
    }

    /**
     * The result is 800 minus the title height, a 10 px margin, barHeight and chestHeight, and
     * each optional section adds its own height back. With a 60 px title it is 356 when neither
     * section is present, and 730 when both are.
     */
    private int computeContentHeight() {
        int height = 800 - this.titleBar.getBounds().height - 10 - barHeight - chestHeight;
        if (AdBanner.isAvailable()) {
            height += barHeight;
        }
        if (GameState.rewardPool.getCombineCount() > 0) {
            height += chestHeight;
        }
        return height;
    }

    // bounds of the animIdx-th counted chest when it shows the same kind as the target
    private Rect2 findChestRect(ChestItem target, int animIdx) {
        // Only chests with a positive count and the target's kind advance the counter. A chest
        // matches only when both its counted position and its kind agree.
        int counter = -1;
        // Example: counted chests of kinds 2, 1, 2 with animIdx 1. Index 0 sets the counter to 0,
        // index 1 is skipped, and index 2 sets it to 1 and returns the third chest's bounds. The
        // result is null when no chest matches.
        for (int i = 0; i < this.chestItems.size(); ++i) {
            ChestItem item = (ChestItem) this.chestItems.get(i);
            if (item.count > 0 && item.getSelectedIndex() == target.getSelectedIndex()) {
                ++counter;
            }
            if (counter != animIdx || item.getSelectedIndex() != target.getSelectedIndex()) continue;
            return item.getBounds();
        }
        return null;
    }

    // position of the first combine slot that shows the same kind as the target
    private Rect2 findCombineRect(ChestItem target) {
        // Rows are searched in list order, then the items within each row. The result is a fresh
        // Rect2 built from the item's position, and it is null when no slot matches.
        for (MakeItemPanel panel : (List<MakeItemPanel>) this.combineRows) {
            for (Object obj : panel.items) {
                ChestItem item = (ChestItem) obj;
                if (item.getSelectedIndex() != target.getSelectedIndex()) continue;
                return new Rect2(item.getX(), item.getY(), item.getWidth(), item.getHeight());
            }
        }
        return null;
    }

    /**
     * Reward i is paired with chest i. Hunt rewards get their own image and a gold-price label but
     * keep count 0, so they never take a kind or a copy. Other rewards use the template icon,
     * their describe label and their count.
     */
    private void populateRewards() {
        for (int i = 0; i < this.chestItems.size(); ++i) {
            ChestItem item = (ChestItem) this.chestItems.get(i);
            Avatar reward = GameState.rewardPool.getChestItem(i);
            GameImage img = null;
            TipView label = null;
            int count = 0;
            if (reward instanceof HuntEntry) {
                HuntEntry hunt = (HuntEntry) reward;
                img = hunt.getImage();
                label = new TipView();
                String priceText = String.valueOf(AudioManager.getString(R.string.BuyPrice_goldCoin, new String[0])) + hunt.getPrice();
                label.setText(priceText, AudioManager.textFont, -1, -16777216, 5);
            } else {
                img = reward.getTemplate().icon;
                label = reward.describe((AbstractUnit) null);
                count = reward.count;
            }
            // A reward with no image leaves its chest unchanged: no label, count or kind is set.
            if (img == null) continue;
            item.setImage(img);
            item.label = label;
            // Only rewards with a positive count take the reward kind as the chest's selected
            // index. This is the condition findChestRect counts by, so the n-th copy maps back to
            // the n-th counted chest of kind 2.
            if (count <= 0) continue;
            item.count = count;
            item.setSelectedIndex(reward.kind);
            if (reward.kind != 2) continue;
            // a copy that later flies over to the matching combine slot
            ChestItem clone = new ChestItem(item.getImage());
            clone.setSelectedIndex(item.getSelectedIndex());
            clone.setBounds(item.getBounds());
            clone.count = item.count;
            // The copy starts at the chest's bounds and is added to the root after the grid, so it
            // is drawn over it.
            this.root.add(clone);
            this.rewardItems.add(clone);
        }
    }

    @Override
    public final void draw(Graphics g) {
        super.draw(g);
        long now = System.currentTimeMillis();
        // 1: chests open frame by frame, 2: rewards revealed, 3: combine rows shown,
        // 4: copies fly to the combine slots, 5: combine rows switch phase
        if (this.animState <= 1) {
            // While animState is 0 or 1, each draw returns early until 100 ms have passed since
            // lastTickTime. Ticks 1 to 6 show itemchest1 to itemchest6; the seventh tick, about
            // 700 ms in, moves to state 2.
            if (now - this.lastTickTime < 100L) {
                return;
            }
            ++this.animTicks;
            this.lastTickTime = now;
            if (this.animTicks > 6) {
                this.animState = 2;
            } else {
                this.animState = 1;
            }
        }
        if (this.animState == 1) {
            for (int ci = 0; ci < this.chestItems.size(); ++ci) {
                ((ChestItem) this.chestItems.get(ci)).setImageSource("itemchest" + this.animTicks);
            }
        } else if (this.animState == 2) {
            // State 2 runs populateRewards exactly once, because the state moves on right away.
            this.populateRewards();
            this.animState = 3;
        } else if (this.animState == 3) {
            for (Object mObj : this.combineRows) {
                MakeItemPanel mip = (MakeItemPanel) mObj;
                mip.showAll();
            }
            // If there are no copies, the state stays at 3 and this branch repeats on every draw.
            // Otherwise, lastTickTime starts the 300 ms flight.
            if (this.rewardItems.size() > 0) {
                this.animState = 4;
                this.lastTickTime = now;
                this.rewardAnimating = true;
            }
            for (int ci = 0; ci < this.chestItems.size(); ++ci) {
                ChestItem item = (ChestItem) this.chestItems.get(ci);
                // Only chests with a positive count and kind 2 are enabled.
                if (item.count <= 0 || item.getSelectedIndex() != 2) continue;
                item.setDisabled(false);
            }
        } else if (this.animState != 4) {
            // State 6 matches no branch, so drawing continues with no further animation.
            if (this.animState == 5) {
                for (Object mObj : this.combineRows) {
                    MakeItemPanel mip = (MakeItemPanel) mObj;
                    mip.phase = 1;
                }
                this.animState = 6;
            }
        } else {
            if (this.rewardAnimating) {
                for (int ri = 0; ri < this.rewardItems.size(); ++ri) {
                    ChestItem reward = (ChestItem) this.rewardItems.get(ri);
                    Rect2 srcRect = this.findChestRect(reward, ri);
                    Rect2 dstRect = this.findCombineRect(reward);
                    if (dstRect != null) {
                        // Each frame, the position is computed afresh from the source rectangle
                        // using elapsed time over 300 ms. For example, dx = 120 after 150 ms gives
                        // frameX = 60, halfway. A copy with no matching combine slot stays where
                        // it is.
                        int dx = dstRect.x - srcRect.x;
                        int dy = dstRect.y - srcRect.y;
                        int frameX = (int) ((float) dx / 300.0f * (float) (now - this.lastTickTime));
                        int frameY = (int) ((float) dy / 300.0f * (float) (now - this.lastTickTime));
                        int cx = srcRect.x + frameX;
                        int cy = srcRect.y + frameY;
                        Rect2 newBounds = new Rect2(cx, cy, srcRect.width, srcRect.height);
                        reward.setBounds(newBounds);
                        reward.clearCache();
                    }
                }
            }
            // After 310 ms the flight ends, the copies are enabled, and state 5 moves the combine
            // rows to phase 1 on the next draw.
            if ((float) (now - this.lastTickTime) >= 310.0f) {
                this.rewardAnimating = false;
                for (int ri = 0; ri < this.rewardItems.size(); ++ri) {
                    ChestItem item = (ChestItem) this.rewardItems.get(ri);
                    item.setDisabled(false);
                }
                this.animState = 5;
            }
        }
    }
}
