package com.mibetra.brave.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import engine.core.graphics.Graphics;
import engine.core.graphics.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TipViewTest {

    /** Tips are clamped to the screen by their size, so a long text must wrap to the tip width. */
    @Test
    public void longTextWrapsToTipWidthAndNewTextReplacesIt() {
        TextPaint font = TextPaint.ofSize(20);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            text.append('W');
        }
        TipView tip = new TipView();
        tip.setText(text.toString(), font, 0xffffff, 0, 5);
        assertTrue(tip.lines.size() > 1);
        assertTrue(tip.getWidth() <= TipView.MAX_WIDTH);
        assertEquals(tip.lines.size() * (font.getHeight() + 5), tip.getHeight());

        tip.setText("W", font, 0xffffff, 0, 5);
        assertEquals(1, tip.lines.size());
    }

    /** A title image whose assets are missing has no image: it measures 0 and draws nothing. */
    @Test
    public void titleImageWithoutItsAssetsDrawsNothing() {
        CpTitleImage title = new CpTitleImage(-1);
        Bitmap screen = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        title.draw(new Graphics(screen), 0, 0);
        assertEquals(0, title.getWidth() + title.getHeight());
        assertEquals(0, screen.getPixel(5, 5));
    }
}
