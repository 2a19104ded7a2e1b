package com.galvoria.text;

import engine.core.graphics.Graphics;
import engine.core.graphics.TextPaint;

/**
 * Typewriter text: lines (split at '\n') whose characters appear one per update, each line centred
 * on the screen's middle. A tap (tapped set) shows the rest at once.
 * Every character has its layout position (xs, ys: from the line's left end and the block's top)
 * and every line its width, so a caller may also draw the characters itself.
 */
public class TextBlock {
    /** The point the block is centred on. */
    private static final int CENTRE_X = 240;
    private static final int CENTRE_Y = 400;
    /** The opening's caption font, in which a block is laid out until drawn in another. */
    private static final TextPaint LAYOUT_FONT = TextPaint.ofSize(22);

    /** The text, '\n' between lines. */
    public final String text;
    public int[] xs;
    public int[] ys;
    public int[] lineWidths;
    /** Set by the first tap: everything is shown. */
    public boolean tapped;

    private int shown;
    private int size;
    private int lineHeight;

    /** A block shown whole. */
    public TextBlock(String text) {
        this.text = text;
        this.shown = text.length();
        layout(LAYOUT_FONT);
    }

    /** A typewriter block starting with the first shown characters visible. */
    public TextBlock(String text, byte shown) {
        this.text = text;
        this.shown = shown;
        layout(LAYOUT_FONT);
    }

    private void layout(TextPaint f) {
        size = f.size;
        lineHeight = f.getHeight();
        xs = new int[text.length()];
        ys = new int[text.length()];
        int[] widths = new int[text.length() + 1];
        int line = 0;
        int x = 0;
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            int w = ch == '\n' ? 0 : f.stringWidth(String.valueOf(ch));
            if (ch == '\n') {
                widths[line++] = x;
                x = 0;
            }
            xs[i] = x;
            ys[i] = line * lineHeight;
            x += w;
        }
        widths[line] = x;
        lineWidths = new int[line + 1];
        System.arraycopy(widths, 0, lineWidths, 0, line + 1);
    }

    /** Shows one more character, or everything once tapped. */
    public void update() {
        shown = tapped ? text.length() : Math.min(text.length(), shown + 1);
    }

    /** Draws the shown characters in the font of g, white outlined black, centred on the screen. */
    public void draw(Graphics g) {
        if (g.getFont().size != size) {
            layout(g.getFont());
        }
        int top = CENTRE_Y - lineWidths.length * lineHeight / 2;
        for (int i = 0; i < shown; i++) {
            if (text.charAt(i) != '\n') {
                Label.drawText(g, String.valueOf(text.charAt(i)), CENTRE_X - lineWidths[ys[i] / lineHeight] / 2 + xs[i], top + ys[i], 0xFFFFFF, 0, 20, Label.OUTLINE);
            }
        }
    }
}
