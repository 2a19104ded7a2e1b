/*
 * Builds a modal screen that offers three buffs. Its title shows the current value and the
 * GameState.W cap, and each slot shows a count and an icon that greys when empty or over the cap;
 * a shop button and a close button sit beside them. The constructor reads the starting value from
 * the local player according to type and records each slot's count in slotValues. It names the
 * widgets that refreshWithValue looks up later: "title", "0" to "2" for the icons and "num0" to
 * "num2" for the counts. A refresh compares the new counts against slotValues to decide which
 * icons to redraw, then stores the new counts.
 */
package com.mibetra.brave.ui;

import bgn.gogohero.dk.R;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.panel.Button2;
import com.mibetra.brave.ui.panel.EventHandler;
import com.mibetra.brave.ui.panel.FightPowerFrames;
import com.mibetra.brave.ui.panel.ImageFrame;
import com.mibetra.brave.ui.panel.Images;
import com.mibetra.brave.ui.panel.ImageView;
import com.mibetra.brave.ui.panel.Panel;
import com.mibetra.brave.ui.panel.Widget;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.entity.Avatar;
import com.galvoria.brave.handler.AudioManager;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.SceneHelper;
import engine.core.graphics.GameImage;
import engine.core.graphics.NinePatch;

public final class BattleBuffDialog extends PanelScreen {

    /**
     * 0 takes the value from LocalPlayer.buyLevel and 1 from merit. Any other type leaves
     * buffValue at 0 and sets no info text.
     */
    private int buffType;

    private int buffValue;

    /**
     * Slot counts from the last build or refresh, used to spot a count that has just dropped to
     * zero.
     */
    private int[] slotValues;

    FightPowerFrames powerupEffect;

    public BattleBuffDialog(int type) {
        // Any screen already named "battlebuff" is closed before this one takes that name, which
        // keeps a single copy open.
        if (SceneHelper.getScene().findScreen("battlebuff") != null) {
            SceneHelper.getScene().closeScreensNamed("battlebuff");
        }
        this.buffType = type;
        this.buffValue = 0;
        if (type == 0) {
            this.buffValue = GameState.LocalPlayer.buyLevel;
        }
        else if(type == 1) {
            this.buffValue = GameState.LocalPlayer.merit;
        }

        this.setName("battlebuff");
        this.slotValues = new int[3];
        this.setFlags(Widget.DEFAULT_STYLE);
        this.modal = true;
        this.finished = true;
        this.createOverlay();

        Panel root = new Panel();

        int x = 44;
        int y = 308;
        int w = 400;
        int h = 250;
        // The panel is 400 by 250 at (44, 308), the same size as its nine-patch background.
        root.setBounds(new Rect2(x, y, w, h));
        root.setFlags(Widget.DEFAULT_STYLE);
        NinePatch backgroundImage = new NinePatch(Images.al.a(), 400, 250);
        backgroundImage.a(50, 50, 50, 50);
        ImageView imageview = new ImageView(backgroundImage.a());
        imageview.setBounds(new Rect2(0, 0, 400, 250));
        root.addChild(imageview);

        GameImage closeImage = null;
        GameImage closePressedImage = null;
        GameImage buyImage = null;
        GameImage buyPressedImage = null;
        // If a load throws, the images not yet loaded stay null, and the frames below are built
        // with those nulls.
        try {
            closeImage = GameImage.b(LoongActivity.instance, R.drawable.btn_close);
            closePressedImage = GameImage.b(LoongActivity.instance,
                    R.drawable.btn_close_1);

            buyImage = GameImage.b(LoongActivity.instance, R.drawable.btn_icon_shop);
            buyPressedImage = GameImage.b(LoongActivity.instance, R.drawable.btn_icon_shopp);

        }
        catch (Exception exception) {}

        ImageFrame closeButton = new ImageFrame(closeImage, closePressedImage);
        x = 320;
        y = 0;
        w = 80;
        h = 80;

        closeButton.setBounds(new Rect2(x, y, w, h));
        EventHandler closeListener = new BattleBuffCloseListener(this);

        closeButton.addListener(closeListener);

        Button2 titleLabel = new Button2("");
        titleLabel.addFlag(Widget.FLAG_WRAP | Widget.FLAG_SCROLLABLE
                | Widget.FLAG_STRETCHED);
        x = 0;
        y = 25;
        w = 400;
        h = 40;
        titleLabel.setBounds(new Rect2(x, y, w, h));
        titleLabel.setName("title");
        titleLabel.setScrollX(16776960);
        titleLabel.setFocusFont(AudioManager.j);
        // Both title arguments carry a percent sign: value 40 and cap 50 give "40%" and "(50%)".
        String[] args = { String.valueOf(this.buffValue) + "%",
                "(" + String.valueOf(GameState.W) + "%)" };
        String titleText = AudioManager.a(R.string.battle_buff_title, args);

        titleLabel.setText(titleText);
        root.addChild(titleLabel);

        Button2 infoLabel = new Button2("");
        infoLabel.addFlag(Widget.FLAG_STRETCHED);
        x = 47;
        y = 170;
        w = 400;
        h = 40;
        infoLabel.setBounds(new Rect2(x, y, w, h));
        if (type == 0) {
            infoLabel.setText(AudioManager.a(R.string.battle_buff_info1, new String[0]));
        }
        else if(type == 1) {
            infoLabel.setText(AudioManager.a(R.string.battle_buff_info, new String[0]));
        }
        root.addChild(infoLabel);

        Button2 BuyLabel = new Button2("");
        BuyLabel.addFlag(Widget.FLAG_STRETCHED);
        x = 329;
        y =78;
        w = 80;
        h = 40;
        BuyLabel.setBounds(new Rect2(x, y, w, h));
        String info_buy = AudioManager.a(R.string.FarmFunction_buy, new String[0]);
        BuyLabel.setText(info_buy);
        root.addChild(BuyLabel);

        ImageFrame buyButton = new ImageFrame(buyImage, buyPressedImage);
        x = 320;
        y = 110;
        w = 67;
        h = 67;
        buyButton.setBounds(new Rect2(x, y, w, h));
        EventHandler buyButList = new ShopOpenListener(this);
        buyButton.addListener(buyButList);

        root.addChild(buyButton);

        // Slots are 90 pixels apart: icons at x 48, 138 and 228, and labels at 50, 140 and 230.
        for (int i = 0; i < 3; i++) {
            Button2 textbutton = new Button2("");
            textbutton.addFlag(Widget.FLAG_STRETCHED);
            textbutton.setBounds(new Rect2(i * 90 + 50, 70, 90, 40));
            textbutton.setFocusFont(AudioManager.p_2);
            String buffTitle = AudioManager.a(R.string.battle_buff, new String[] { String.valueOf(GameState.V[i])});
            textbutton.setText(buffTitle);
            root.addChild(textbutton);

            // Stored so refreshWithValue can tell when this slot's count falls to zero.
            int number = GameState.LocalPlayer.k(GameState.T[i]);
            this.slotValues[i] = number;

            GameImage normalImage = Avatar.a(GameState.U[i]);

            // grey out the icon when nothing is left or the buff would exceed the cap
            boolean overCoinNum = (buffValue + GameState.V[i] > GameState.W);
            // Over the cap means the current value plus GameState.V[i] exceeds GameState.W. Value
            // 40, V[i] 20 and W 50 give 60 > 50, so the icon is greyed even when the count is
            // positive.
            if (number == 0 || overCoinNum) {
                normalImage = GameImage.a(normalImage);
            }
            ImageFrame button = new ImageFrame(normalImage, normalImage);
            // Only the slot icons carry the bare index as a name, so the lookup and cast in
            // refreshWithValue find this ImageFrame.
            button.setName(String.valueOf(i));
            button.setBounds(new Rect2(i * 90 + 48, 100, 64, 64));
            EventHandler listener = new BuyItemListener(this, type);

            button.addListener(listener);
            root.addChild(button);

            Button2 numberLable = new Button2("");
            // Named "num" plus the index, e.g. "num2", for lookup in refreshWithValue.
            numberLable.setName("num" + (i + ""));
            numberLable.setFlags(Widget.FLAG_BORDER);
            numberLable.setFocusFont(AudioManager.p_2);
            numberLable.addFlag(Widget.FLAG_MULTILINE | Widget.FLAG_ALIGN_BOTTOM);
            numberLable.setBounds(new Rect2(i * 90 + 60, 133, 55, 40));
            numberLable.setText(number+"");
            root.addChild(numberLable);
        }
        powerupEffect = new FightPowerFrames();
        powerupEffect.c("powerup_ref");
        powerupEffect.setFlags(Widget.FLAG_BORDER);
        powerupEffect.a.b = false;
        // The effect widget covers a 150 by 150 area at the panel's origin.
        root.addChild(powerupEffect, new Rect2(0, 0, 150, 150));
        powerupEffect.j();

        // The close button is added last in the child order, after the effect widget.
        root.addChild(closeButton);
        this.setRoot(root);
    }

    public final void refresh() {
        // Reuses the stored buffValue, so only the slot counts and icons can change.
        refreshWithValue(buffValue);
    }

    /**
     * Updates the title and slot counts. An icon is replaced only when its slot is over the cap or
     * its count has just dropped to zero. It is greyed when the count is zero or the slot is over
     * the cap, as in the constructor.
     */
    public final void refreshWithValue(int value) {
        // Stored first, so a later refresh() repeats this value.
        this.buffValue = value;

        Widget buttLabel = findByName("title");

        if (buttLabel != null) {
            String[] args = { String.valueOf(value) + "%",
                    "(" + String.valueOf(GameState.W) + "%)" };
            String titleText = AudioManager.a(R.string.battle_buff_title, args);
            buttLabel.setText(titleText);
        }

        for(int i = 0; i < 3; i++) {
            int numberOutside = this.slotValues[i];
            int numberInside = GameState.LocalPlayer.k(GameState.T[i]);
            Widget textButton = findByName("num"+i);
            boolean overCoinNum = (value + GameState.V[i] > GameState.W);

            if (textButton != null) {
                textButton.setText(numberInside + "");
            }
            // For example, slotValues[1] of 2 and a new count of 0 redraw slot 1 greyed. A count
            // rising from 0 to 3 under the cap leaves the earlier greyed image in place.
            if(overCoinNum || (numberOutside > 0 && numberInside == 0)) {
                Widget button = findByName("" + i);
                if (button != null) {
                    // Only the slot icons are named "0" to "2", so this cast meets an ImageFrame.
                    ImageFrame theButton = (ImageFrame) button;
                    GameImage normalImage = Avatar.a(GameState.U[i]);
                    if (numberInside == 0 || overCoinNum) {
                        normalImage = GameImage.a(normalImage);
                    }
                    // Both states get the same image, as in the constructor, so pressing shows no
                    // change.
                    theButton.normalImage = normalImage;
                    theButton.pressedImage = normalImage;
                }
            }
            // Updated after the checks, so the next refresh compares against these counts.
            this.slotValues[i] = numberInside;
        }
    }
}
