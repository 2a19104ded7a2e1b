/*
 * Draws a widget made of two stacked images with a text string under them, and stores an int
 * through the selected-index accessors.
 */
package com.mibetra.brave.ui.panel;

import com.galvoria.brave.handler.AudioManager;
import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

public final class TextLabel2 extends Widget
{

    public String text2;
    public int value;
    public int width;

    /**
     * text2 starts empty so draw can measure it before any text is assigned.
     */
    public TextLabel2(GameImage overlay, GameImage face)
    {
        text2 = "";
        overlayImage = overlay;
        image = face;
    }

    public final void setFaces(GameImage overlay, GameImage face)
    {
        overlayImage = overlay;
        image = face;
    }

    public final int getWidth2()
    {
        return width;
    }

    @Override
    public final void setSelectedIndex(int i)
    {
        // value only holds the number; nothing here draws it.
        value = i;
    }

    @Override
    public final int getSelectedIndex()
    {
        return value;
    }

    @Override
    public final void draw(Graphics graphics)
    {
        int x = getX();
        int y = getY();
        // overlayImage is drawn first, so image appears on top at the same corner.
        graphics.drawImage(overlayImage, x, y);
        graphics.drawImage(image, x, y);
        int textWidth = AudioManager.font.stringWidth(text2);
        // text is right-aligned to the face image's right edge, below it
        graphics.drawString(text2, (x + image.getWidth()) - textWidth, y + image.getHeight(), 4, -1, 0xff000000, AudioManager.font.handle);
    }
}
