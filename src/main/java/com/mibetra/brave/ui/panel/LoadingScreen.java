/*
 * Shows an animated loading screen: loadFrames loads nine frame images, tick advances the frame
 * index every third call, and draw paints the current frame, a loading message and the tip lines.
 * setTip must run before the first draw, because draw iterates tipLines. loadFrames must run
 * before draw, and again after release, which nulls the frames.
 */
package com.mibetra.brave.ui.panel;

import app.res.EscortIconIds;
import bgn.gogohero.dk.R;
import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;
import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.ui.PanelScreen;
import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.handler.AudioManager;

import java.lang.reflect.Field;

public final class LoadingScreen extends PanelScreen {
    private GameImage[] frames;
    public GameImage background;
    public int frameIndex = 0;
    private int tickCount = 1;
    private Panel panel;

    private String tip;
    private String[] tipLines;

    public LoadingScreen() {
        setFlags(DEFAULT_STYLE);
        setBounds(new Rect2(0, 0, 480, 800));

        this.panel = new Panel();
        this.panel.setFlags(DEFAULT_STYLE);
        this.panel.layoutMode = SIZE_FIXED;
        this.panel.setBounds(new Rect2( 0, 0, 0, 0));
        setRoot(this.panel);

        // Only stores the raw tip; tipLines stays null until setTip splits a tip into lines.
        this.tip = AudioManager.getString(R.string.LoadingScreen_tip, new String[0]);
    }

    public final void loadFrames() {
        try {
            frames = new GameImage[9];

            for (int i = 1; i <= 9; i++) {
                // Frame ids are read by reflection from the static fields loading_1 to loading_9,
                // and frame i goes to index i - 1.
                Field f = EscortIconIds.class.getField("loading_" + i);
                frames[i - 1] = GameImage.fromResource(LoongActivity.instance, f.getInt(null));
            }

            this.background = GameImage.fromResource(LoongActivity.instance, R.drawable.zairu1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void draw(Graphics graphics) {
        graphics.setClip(0, 0, 480, 800);
        graphics.drawImage(frames[frameIndex], (this.getWidth() - frames[frameIndex].getWidth()) / 2, 180);
        graphics.setColor(0xffffff);

        int font = 0;

        String msg = AudioManager.getString(R.string.LoadingScreen_loading, new String[0]);
        graphics.drawString(msg, this.getWidth() / 2, 280, font | 17);

        // Tip lines are drawn 20 pixels apart starting at y 355, one per line of the split tip.
        int y = 355;
        for(String tmp : tipLines) {
            graphics.drawString(tmp, this.getWidth() / 2, y, font | 17);
            y += 20;
        }
    }

    public final void tick() {
        int newFrame = frameIndex;

        this.tickCount++;
        // tickCount starts at 1, so the frame advances on the 2nd, 5th and 8th call and so on,
        // wrapping from 8 back to 0.
        if (this.tickCount % 3 == 0) {
            newFrame++;

            if (newFrame > 8) { // 0 - 8
                this.frameIndex = 0;
            } else {
                this.frameIndex = newFrame;
            }
        }
    }

    @Override
    public final void drawDefault(Graphics g) {
    }

    public final void setTip(String tip) {
        this.tip = tip;

        tipLines = tip.split("\n");
    }

    public final void release() {
        Images.releaseAll(frames);
        Images.release(background);
        background = null;
        frames = null;
    }
}
