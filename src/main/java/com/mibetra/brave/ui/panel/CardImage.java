package com.mibetra.brave.ui.panel;

import android.graphics.Canvas;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

/**
 * An image turned by its rotation (degrees, clockwise) about the centre of its bounds. Each time it
 * is drawn it sends its listeners event 12, the tick on which a listener turns it further.
 */
public class CardImage extends Widget
{
    public CardImage(GameImage image)
    {
        super("", "", FLAG_ENABLED);
        setImage(image);
        // The image is drawn turned here, not by render's upright drawing.
        dirty = false;
    }

    @Override
    public void draw(Graphics g)
    {
        int cx = getX() + getWidth() / 2;
        int cy = getY() + getHeight() / 2;
        Canvas canvas = g.getCanvas();
        canvas.save();
        canvas.clipRect(g.getClipX(), g.getClipY(), g.getClipX() + g.getClipWidth(), g.getClipY() + g.getClipHeight());
        canvas.rotate(rotation, cx, cy);
        canvas.drawBitmap(image.getBitmap(), cx - image.getWidth() / 2, cy - image.getHeight() / 2, g.getPaint());
        canvas.restore();
        dispatchEvent(12, new Placement(cx, cy, null));
    }
}
