/*
 * Lays out a crafting row from a BuffCalculator: one slot per material with its icon, a label
 * background and an owned/needed count, plus an arrow, a suit icon, a progress bar and a result
 * count. Setting phase to 1 starts a refresh that draw advances one step per call. The refresh
 * re-reads the calculator's true-flag counts to update the labels, arrow, bar and count. showAll
 * calls setDisabled(true) on the tracked widgets while the background reports not enabled.
 */
package com.mibetra.brave.ui.panel;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.gamefunction.buff.BuffCalculator;
import com.mibetra.brave.gamefunction.buff.HuntEntry;
import com.galvoria.brave.entity.Avatar;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.a.chat.AbstractUnit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MakeItemPanel extends Panel {

    /**
     * items, nameLabels and countLabels hold one entry per material, in material order;
     * countLabels carry the avatar id as their selected index so draw can find the material again.
     */
    public List items;
    private List nameLabels;
    private List countLabels;

    private BuffCalculator calculator;

    /**
     * 0 means idle; draw steps through 1 to 5 and returns to 0. Any other positive value matches
     * no branch and stays set.
     */
    public int phase;
    private Button background;
    private Button arrowLabel;
    private Button suitLabel;
    private Tabs proBar;
    private Button2 countLabel;

    public MakeItemPanel(BuffCalculator calculator, Rect2 bounds) {
        this.items = new ArrayList();
        this.nameLabels = new ArrayList();
        this.countLabels = new ArrayList();
        this.phase = 0;

        super.addFlag(FLAG_ROUNDED);

        this.calculator = calculator;
        this.setBounds(bounds);
        this.items.clear();
        this.nameLabels.clear();
        this.countLabels.clear();

        this.background = new Button("", "");
        this.background.setImageSource("js_makeitem_bg");
        this.background.setBounds(new Rect2(110, 0, 279, 75));

        this.add(this.background);
        this.background.setDisabled(false);

        // showAll and phases 2 to 5 of draw need at least one material, because arrowLabel,
        // suitLabel, proBar and countLabel are set only inside this loop.
        List entries = calculator.materials;
        for (int i = 0; i < entries.size(); i++) {
            Avatar avatar = ((Avatar) entries.get(i));
            GameImage itemImg = avatar.getInfo().icon;
            ChestItem item = new ChestItem(itemImg);
            item.setSelectedIndex(avatar.id);
            item.detail = avatar.getDetail((AbstractUnit) null);
            // Slots are 64 pixels wide on a 70-pixel pitch from x 120; for example, the third
            // material (i = 2) sits at x 260.
            Rect2 r = new Rect2(i * 70 + 120, 5, 64, 64);
            item.setBounds(r);

            this.add(item);
            item.setDisabled(false);
            this.items.add(item);

            Button label = new Button("", "");
            label.setImageSource("js_lblbg");
            label.addFlag(FLAG_BORDER | FLAG_ALIGN_BOTTOM | FLAG_MULTILINE);

            int width = label.getImage().getWidth();
            int height = label.getImage().getHeight();

            // Aligns the label background's bottom-right corner with the slot's bottom-right
            // corner.
            int x = r.x + r.width - width;
            int y = r.y + r.height - height;

            this.addAt(label, new Rect2(x, y, width, height));
            label.setDisabled(false);
            this.nameLabels.add(label);

            // The calculator's overall count, not this material's, picks the green (0xff00) or red
            // (0xff0000) colour and the arrow image js_arrow1 or js_arrow0.
            int itemCount = calculator.getCount(false);
            int itemCountColor = itemCount > 0 ? 0xff00 : 0xff0000;
            String arrowImageId = "js_arrow" + (itemCount > 0 ? 1 : 0);

            int hasNum = BuffCalculator.countOwned(avatar, false);
            int needNum = BuffCalculator.countNeeded(avatar);
            // Example: owning 3 of 5 gives <cff0000>3</c>/5, with the owned part in red; owning 5
            // or more turns it green.
            String hasstr = "<c" + (hasNum >= needNum ? "00ff00" : "ff0000") + ">" + hasNum + "</c>";
            String numStr = hasstr + "/" + needNum;

            Button2 cartLabel = new Button2(numStr);
            cartLabel.setSelectedIndex(avatar.id);
            cartLabel.setFocusFont(AudioManager.smallFont);
            cartLabel.setBounds(new Rect2(r.x + 23, r.y + r.height - height ,50, 14));
            this.add(cartLabel);
            cartLabel.setDisabled(false);
            this.countLabels.add(cartLabel);

            // The arrow, suit icon, progress bar and count label are created again on every
            // iteration. Each one is added to the panel, but the fields keep only the last
            // iteration's widgets, so draw and showAll touch only those.
            this.arrowLabel = new Button("", "");
            this.arrowLabel.setImageSource(arrowImageId);

            int iw = this.arrowLabel.getImage().getWidth();
            int ih = this.arrowLabel.getImage().getHeight();
            int ihy = (bounds.height - ih)/2;//箭头的坐标
            // The arrow's x is fixed at 222 - 148 = 74, while ihy centres it vertically within the
            // panel's height.
            this.addAt(this.arrowLabel, new Rect2(222 - 148, ihy, iw, ih));
            this.arrowLabel.setDisabled(false);
            this.suitLabel = new Button("", "");

            String suitImageId = "js_suit";
            // suitType 0 picks js_suit2, 1 picks js_suit0, and any other value picks js_suit1.
            if (avatar.suitType == 0) {
                suitImageId = suitImageId + 2;
            } else if (avatar.suitType == 1) {
                suitImageId = suitImageId + 0;
            } else {
                suitImageId = suitImageId + 1;
            }


            this.suitLabel.setImageSource(suitImageId);

            iw = this.suitLabel.getImage().getWidth();
            ih = this.suitLabel.getImage().getHeight();
            this.addAt(this.suitLabel, new Rect2(1, 0, iw, ih));
            this.suitLabel.setDisabled(false);

            Rect2 r1 = this.suitLabel.getBounds();
            this.proBar = new Tabs("js_makeitem_probg", "js_makeitem_pro");
            this.proBar.setSelectedIndex(avatar.id);
            this.proBar.showValue = false;
            this.proBar.step = 1;
            // The bar starts at the false-flag progress out of getTarget(); draw later animates it
            // to the true-flag values.
            this.proBar.setRange(calculator.getTarget(), calculator.getProgress(false));

            iw = this.proBar.barImage.getWidth();
            ih = this.proBar.barImage.getHeight();

            int iwx = 1;
            int ihx = r1.height - ih;

            this.addAt(this.proBar, new Rect2(iwx, ihx, iw, ih));
            this.proBar.setDisabled(false);

            String countTxt = String.valueOf(calculator.getCount(false));

            this.countLabel = new Button2(countTxt);
            this.countLabel.setFocusFont(AudioManager.numberFont);
            this.countLabel.setScrollX(itemCountColor);
            this.addAt(this.countLabel, new Rect2(proBar.barImage.getWidth(), 60, 70, 25));
            this.countLabel.setDisabled(false);
        }
    }

    @Override
    public final void draw(Graphics g) {
        super.draw(g);

        // Each draw call performs at most one phase step, so a full refresh spans four or five
        // draw calls.
        if (this.phase > 0) {
            if (this.phase == 1) {
                for (Iterator labelItr = this.countLabels.iterator(); labelItr.hasNext(); ) {
                    Button2 label = (Button2) labelItr.next();
                    int index = label.getSelectedIndex();

                    Avatar avatar = null;

                    // Finds the material whose id matches the label's stored id; HuntEntry
                    // materials are skipped, so their labels keep the text set at construction.
                    for (Iterator avatarItr = this.calculator.materials.iterator(); avatarItr.hasNext(); ) {
                        Avatar tmp = ((Avatar) avatarItr.next());
                        if (tmp instanceof HuntEntry) {
                            continue;
                        }

                        if (tmp.id == index) {
                            avatar = tmp;
                            break;
                        }
                    }

                    if (avatar != null) {
                        int hasNum = BuffCalculator.countOwned(avatar, true);
                        int needNum = BuffCalculator.countNeeded(avatar);

                        String hasstr = "<c" + (hasNum >= needNum ? "00ff00" : "ff0000") + ">" + hasNum + "</c>";
                        String numStr = hasstr + "/" + needNum;


                        label.setText(numStr);
                    }
                }

                this.phase = 2;
            } else if (this.phase == 2) {
                int itemCount = this.calculator.getCount(true);

                // The count label still shows the previous value here; if it was 0 and the new
                // count is positive, the arrow switches to js_arrow1. Integer.valueOf needs that
                // text to be a plain number, which holds because it is only ever set from
                // String.valueOf.
                if (Integer.valueOf(this.countLabel.getText()).intValue() == 0 && itemCount > 0) {
                    this.arrowLabel.setImageSource("js_arrow1");
                }

                this.phase = 3;
            } else if (this.phase == 3) {
                int itemCount = this.calculator.getCount(true);
                // Example: the label shows 1 and the new count is 2, so the bar first animates to
                // the full target (phase 4) and then, on the next call, to the new progress.
                // Without a count rise, it animates straight to the new progress.
                if (Integer.valueOf(this.countLabel.getText()).intValue() < itemCount) {
                    this.proBar.animateTo(this.calculator.getTarget());
                    this.phase = 4;
                } else {
                    this.proBar.animateTo(this.calculator.getProgress(true));
                    this.phase = 5;
                }
            } else if (this.phase == 4) {
                this.proBar.animateTo(this.calculator.getProgress(true));
                this.phase = 5;
            } else if (this.phase == 5) {
                // Only now are the count label's text and colour updated, which is why phases 2
                // and 3 could still compare against the old value.
                int itemCount = this.calculator.getCount(true);
                int color = itemCount > 0 ? 0xff00 : 0xff0000;
                this.countLabel.setScrollX(color);
                this.countLabel.setText(String.valueOf(itemCount));
                this.phase = 0;
            }
        }
    }

    public final void showAll() {
        // Acts only while background.isEnabled() is false. It then calls setDisabled(true) on the
        // background, every slot, both label lists, and the last-built arrow, suit icon, bar and
        // count label.
        if (!this.background.isEnabled()) {
            this.background.setDisabled(true);
            Iterator itemItr = this.items.iterator();

            while (itemItr.hasNext()) {
                ChestItem item = (ChestItem) itemItr.next();
                item.setDisabled(true);
            }

            Iterator labelItr = this.nameLabels.iterator();

            while (labelItr.hasNext()) {
                Button label = (Button) labelItr.next();
                label.setDisabled(true);
            }

            labelItr = this.countLabels.iterator();

            while (labelItr.hasNext()) {
                Button2 label = (Button2) labelItr.next();
                label.setDisabled(true);
            }

            this.arrowLabel.setDisabled(true);
            this.suitLabel.setDisabled(true);
            this.proBar.setDisabled(true);
            this.countLabel.setDisabled(true);
        }
    }
}
