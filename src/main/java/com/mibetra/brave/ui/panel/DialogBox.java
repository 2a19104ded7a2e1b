package com.mibetra.brave.ui.panel;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

import java.io.ByteArrayInputStream;

/**
 * The talk box of a scripted scene: a dark box across the bottom of the screen with the speaker's
 * half-length portrait standing on it, at the left for side 0 and at the right for side 1, the
 * speaker's name above the text, and the text broken into lines to fit the box.
 */
public class DialogBox
{
    private static final int BOX_X = 10, BOX_Y = 600, BOX_WIDTH = 460, BOX_HEIGHT = 180, PADDING = 20;

    int side;

    String speaker;

    com.galvoria.text.Label lines;

    GameImage portrait;

    private int offsetY;

    /**
     * Shows a line: side 0 puts the speaker at the left, 1 at the right; the portrait is the entry
     * "half_" + portraitId of the portrait archive (none when it cannot be read); offsetY lifts
     * the box by that many pixels.
     */
    public void show(int side, String speaker, String text, int portraitId, int offsetY)
    {
        this.side = side;
        this.speaker = speaker;
        this.offsetY = offsetY;
        lines = new com.galvoria.text.Label(text, BOX_WIDTH - 2 * PADDING, 0);
        if(portrait != null)
        {
            portrait.recycle();
        }
        portrait = null;
        try
        {
            portrait = GameImage.fromStream(new ByteArrayInputStream(Images.loadPortrait("half_" + portraitId)));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    public void draw(Graphics g)
    {
        if(lines == null)
        {
            return;
        }
        int top = BOX_Y - offsetY;
        g.setClip(0, 0, 480, 800);
        if(portrait != null)
        {
            // Anchors: BOTTOM|LEFT 36, BOTTOM|RIGHT 40.
            g.drawImage(portrait, side == 0 ? BOX_X : BOX_X + BOX_WIDTH, top, side == 0 ? 36 : 40);
        }
        int alpha = g.getAlpha();
        g.setAlpha(180);
        g.setColor(0x000000);
        g.fillRect(BOX_X, top, BOX_WIDTH, BOX_HEIGHT);
        g.setAlpha(alpha);
        int nameX = side == 0 ? BOX_X + PADDING : BOX_X + BOX_WIDTH - PADDING;
        // Anchors: TOP|LEFT 20, TOP|RIGHT 24.
        g.drawString(speaker, nameX, top + 10, side == 0 ? 20 : 24, 0xffcc00, 0x000000, g.getFont().size);
        lines.draw(g, BOX_X + PADDING, top + 20 + g.getFont().getHeight(), 0xffffff);
    }
}
