package com.mibetra.brave.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
}
