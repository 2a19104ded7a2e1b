package com.mibetra.brave.ui;

import com.galvoria.text.Label;

import engine.core.graphics.Graphics;
import engine.core.graphics.TextPaint;

/**
 * A tip's text: setText wraps the text to at most MAX_WIDTH pixels in the font (breaking at '\n'
 * too) and keeps one description line per wrapped line, spacing pixels apart.
 */
public class TipView extends ItemDescription {

    public static final int MAX_WIDTH = 300;

    public final void setText(String text, TextPaint font, int color, int outline, int spacing) {
        lines.clear();
        String[] wrapped = new Label(text, MAX_WIDTH, -1, font).c;
        for (int i = 0; i < wrapped.length; i++) {
            addText(wrapped[i], font, color, outline, spacing);
        }
    }

    public final void paint(Graphics g, int x, int y) {
        draw(g, x, y);
    }
}
