/*
 * Shows the daily prize as a home-screen entry and builds its popup. set() loads the server's
 * prize and wait, reduceCountdown() ticks the wait down, and draw() writes the remaining time or a
 * claim-now text under the icon. openFunction() builds the popup. The remainingTime field carries
 * the state for all of them: -2 hidden, -1 none left today, 0 claimable, and a positive value is a
 * wait in milliseconds. The popup's listeners read that same field, so the claim button follows
 * the countdown while the popup is open.
 */
package com.galvoria.home;

import bgn.gogohero.dk.R;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.PopUpWindow;
import com.mibetra.brave.ui.RewardItem;
import com.mibetra.brave.ui.panel.Button;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.Label;
import com.mibetra.brave.ui.panel.Panel;
import com.galvoria.brave.entity.Avatar;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.SceneHelper;
import com.galvoria.brave.handler.TextRenderer;
import engine.core.platform.PlatformService;
import engine.core.graphics.Graphics;

import java.util.ArrayList;

public final class EverydayPrize extends FunctionEntry {

    private int amount;

    private byte prizeType;

    private String portraitId;

    private String portraitName;

    private byte portraitAmount;

    /**
     * Package-visible so NextTimerListener can read the live countdown.
     */
    int remainingTime;

    private Avatar priceItem;

    /** Hidden until the day's prize (48/49) is set. */
    public EverydayPrize() {
        super("idEverydayPrize", "home_btn_prize", "home_btn_prizep");
        // -2 keeps the entry undrawn and openFunction() inert until set() runs.
        remainingTime = -2;
    }

    /**
     * The day's prize as 48/49 brings it: its wait in seconds (-1 when none is left today, then
     * the title says tomorrow) and its one reward.
     */
    public final void set(ServerPrize prize) {
        // Seconds become milliseconds, so a wait of 90 is stored as 90000 and draw() shows
        // formatTime(90); any negative wait collapses to -1.
        remainingTime = prize.remaining < 0 ? -1 : prize.remaining * 1000;
        prizeType = (byte) prize.reward.getType();
        amount = prize.reward.getCount();
        priceItem = prize.reward.getItem();
    }

    @Override
    public final void draw(Graphics g) {
        // Returning before super.draw hides the button image too, not just the timer text.
        if (remainingTime == -2)
            return;
        super.draw(g);
        g.setClip(0, 0, 480, 800);

        if (remainingTime == 0) {
            String text = AudioManager.getString(R.string.ArenaFunction_arenaGetNow, new String[0]);// 立即
            TextRenderer.drawString(g, text, getX() + getWidth() / 2, getY()
                + getHeight() - 5, 0xffff00, 0x0, 17);
        } else if (remainingTime > 0) { // 倒计时
            String timeText = AudioManager.formatTime(remainingTime / 1000);
            TextRenderer.drawString(g, timeText, getX() + getWidth() / 2, getY()
                + getHeight() - 5, 0xffff00, 0x0, 17);
        }
    }

    /**
     * dt is taken off in the same millisecond units, so 90000 minus a dt of 100000 clamps to 0,
     * which switches draw() to the claim-now text. Values of 0, -1 and -2 are left untouched.
     */
    public final void reduceCountdown(final int dt) {
        if (remainingTime > 0) {
            remainingTime -= dt;
            if (remainingTime < 0) {
                remainingTime = 0;
            }
        }
    }

    @Override
    public final void openFunction() {
        // Besides the progress gate inherited from FunctionEntry, nothing opens before set();
        // unlike the base method, progress is not reset afterwards.
        if (progress < 1000 || remainingTime == -2) {
            return;
        }

        PopUpWindow popUp = new PopUpWindow("prizeEveryday", 1);
        popUp.createOverlay();
        popUp.setLayer(2);

        ArrayList<RewardItem> items = new ArrayList<RewardItem>();

        Panel root = popUp.getRoot();

        Label label = new Label("");
        label.setBounds(new Rect2(122, 318, 200, 30));
        label.setName("lblPrizeTitle");
        label.setFlags(FLAG_SCROLLABLE);
        root.add(label);

        label = new Label("");
        label.setBounds(new Rect2(100, 470, 300, 30));
        label.setName("lblNext");
        root.add(label);

        Button button = new Button("btn1", "");
        button.setBounds(new Rect2(336, 318, 58, 61));
        root.add(button);
        popUp.findByName("btn1").setImageSource("cha");
        popUp.findByName("btn1").addListener(
            new ChaButtonListener(this, popUp));

        // The claim button starts disabled unless the prize is ready; NextTimerListener enables it
        // once remainingTime is no longer positive while the popup is open.
        if (remainingTime != 0) {
            popUp.findByName("button").setEnabled(false);
        }
        popUp.findByName("button").addFlags(
            FLAG_USE_DISABLED_IMAGE);
        popUp.findByName("button").setImageSource("lingqu");
        popUp.findByName("button").refresh();
        popUp.findByName("button").addListener(
            new ClaimButtonListener(this, popUp));

        // A countdown or a ready prize gets today's title and a live next-time label; -1 gets the
        // tomorrow title and an empty label with no listener.
        if (remainingTime >= 0) {
            popUp.findByName("lblPrizeTitle").setText(
                AudioManager.getString(
                    bgn.gogohero.dk.R.string.Prize_Everyday_title, new String[0]));
            popUp.findByName("lblNext").addFlags(
                FLAG_SCROLLABLE);
            popUp.findByName("lblNext").addListener(
                new NextTimerListener(this, popUp));
        } else {
            popUp.findByName("lblPrizeTitle").setText(
                AudioManager.getString(
                    bgn.gogohero.dk.R.string.Prize_Everyday_tomorrow, new String[0]));
            popUp.findByName("lblNext").setText("");
        }

        // 设定奖励物品
        switch (prizeType) {
        case 0: // 金币
            RewardItem ri = new RewardItem();
            ri.icon = Images.moneyIcon;
            ri.text = AudioManager.getString(R.string.Gain_money, new String[0]);
            ri.amount = amount;
            items.add(ri);
            break;
        case 1:
        case 2: // 水晶
            ri = new RewardItem();
            ri.icon = Images.crystalIcon;
            ri.text = AudioManager.getString(R.string.Gain_crystal, new String[0]);
            ri.amount = amount;
            items.add(ri);
            break;
        case 3: // 游戏币
            ri = new RewardItem();
            ri.icon = Images.creditIcon;
            ri.text = AudioManager.getString(bgn.gogohero.dk.R.string.Gain_credit, new String[0]);
            ri.amount = amount;
            items.add(ri);
            break;
        case 4: {
            ri = new RewardItem();
            // Item rewards take their icon and name from the item itself, so this case needs
            // priceItem to be set.
            ri.icon = priceItem.getTemplate().icon;
            ri.text = priceItem.name;
            ri.amount = amount;
            items.add(ri);
        }
            break;
        case 5: {// portrait

            if (portraitId != null) {
                ri = new RewardItem();
                ri.iconName = "portrait:" + portraitId;
                ri.text = portraitName;
                ri.amount = portraitAmount;
                ri.selected = true;
                items.add(ri);
            }
        }
            break;
        case 7:
            // 体力
            ri = new RewardItem();
            ri.icon = Images.energyIcon;
            ri.text = AudioManager.getString(R.string.Gain_energy, new String[0]);
            ri.amount = amount;
            items.add(ri);
            break;
        }

        popUp.setItems(items);

        // Any reward that brought an item switches the popup to its large layout, whatever the
        // prize type.
        if (priceItem != null) {
            popUp.showLarge();
        } else {
            popUp.show();
        }

        SceneHelper.getScene().show(popUp);
        PlatformService.getInstance().playSound(R.raw.get1, 0);
    }
}
