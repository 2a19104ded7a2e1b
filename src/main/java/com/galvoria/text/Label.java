package com.galvoria.text;

import com.mibetra.brave.base.geom.Rect2;
import com.mibetra.brave.gamefunction.ChatFunction;

import engine.core.graphics.Graphics;
import engine.core.graphics.TextPaint;

/**
 * Text laid out in lines no wider than a width: a line breaks before the character that would make
 * it wider, and at '\n'. "&lt;cRRGGBB&gt;" starts text in that colour and "&lt;/c&gt;" ends it;
 * other text takes the colour it is drawn with. A label made without a font is laid out in the
 * font of the Graphics it is drawn on. The height is a box height, or -1 for as many lines as the
 * text needs; a box shows only the lines that fit in it (at least one). A chat emotion code "#00"
 * to "#29" takes the room of four spaces, where its image (ChatFunction.emotions) is drawn.
 */
public class Label {
    /** Drawing styles: plain, outlined in the second colour, or shadowed by it one pixel down-right. */
    public static final int PLAIN = 0;
    public static final int OUTLINE = 1;
    public static final int SHADOW = 2;

    /** Colour of characters outside colour tags (tag colours are RGB, never -1). */
    private static final int UNTAGGED = -1;
    /** Font for laying out a label without a font before it is first drawn. */
    private static final TextPaint LAYOUT_FONT = TextPaint.ofSize(20);

    /** The laid-out lines, without tags. */
    public String[] c;
    /** Width of the widest line. */
    public int width;

    private final String text;
    private final int[] colors;
    /** Per character: 1 + the emotion drawn from there, or 0. */
    private final int[] faces;
    private final int maxWidth;
    private final int boxHeight;
    private final TextPaint font;
    private TextPaint laidOutWith;
    private int laidOutSize;
    private int[] lineStart;
    private int boxX;
    private int boxY;

    public Label(String text, int width, int height) {
        this(text, width, height, null);
    }

    public Label(String text, int width, int height, TextPaint font) {
        if (text == null) {
            text = "";
        }
        StringBuilder plain = new StringBuilder();
        int[] cols = new int[text.length() * 2];
        int[] emotions = new int[text.length() * 2];
        int color = UNTAGGED;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '#' && i + 2 < text.length() && "012".indexOf(text.charAt(i + 1)) >= 0
                    && Character.isDigit(text.charAt(i + 2))) {
                emotions[plain.length()] = Integer.parseInt(text.substring(i + 1, i + 3)) + 1;
                for (int k = 0; k < 4; k++) {
                    cols[plain.length()] = color;
                    plain.append(' ');
                }
                i += 2;
                continue;
            }
            if (text.startsWith("</c>", i)) {
                color = UNTAGGED;
                i += 3;
                continue;
            }
            int end = text.indexOf('>', i);
            if (text.startsWith("<c", i) && end > i + 2) {
                try {
                    color = Integer.parseInt(text.substring(i + 2, end), 16) & 0xFFFFFF;
                    i = end;
                    continue;
                } catch (NumberFormatException notATag) {
                    // drawn as text
                }
            }
            cols[plain.length()] = color;
            plain.append(text.charAt(i));
        }
        this.text = plain.toString();
        this.colors = cols;
        this.faces = emotions;
        this.maxWidth = width;
        this.boxHeight = height;
        this.font = font;
        layout(font != null ? font : LAYOUT_FONT);
    }

    /** A label filling the rectangle, drawn there by draw(Graphics). */
    public static Label create(String text, Rect2 r) {
        Label label = new Label(text, r.width, r.height);
        label.boxX = r.x;
        label.boxY = r.y;
        return label;
    }

    private void layout(TextPaint f) {
        laidOutWith = f;
        laidOutSize = f.size;
        int[] starts = new int[text.length() + 1];
        String[] lines = new String[text.length() + 1];
        int n = 0;
        int start = 0;
        width = 0;
        for (int i = 0; i <= text.length(); i++) {
            boolean end = i == text.length() || text.charAt(i) == '\n';
            if (!end && i > start && f.stringWidth(text.substring(start, i + 1)) > maxWidth) {
                end = true;
            }
            if (end) {
                starts[n] = start;
                lines[n] = text.substring(start, i);
                width = Math.max(width, f.stringWidth(lines[n]));
                n++;
                start = i < text.length() && text.charAt(i) == '\n' ? i + 1 : i;
            }
        }
        c = new String[n];
        System.arraycopy(lines, 0, c, 0, n);
        lineStart = starts;
    }

    /** The box height, or the height of all lines. */
    public int getHeight() {
        return boxHeight > 0 ? boxHeight : c.length * laidOutWith.getHeight();
    }

    public int c() {
        return getHeight();
    }

    public int getWidth() {
        return width;
    }

    public int getTextWidth() {
        return width;
    }

    /** Draws the lines with their top-left corner at (x, y), left-aligned or centred in the width. */
    private void drawLines(Graphics g, int x, int y, int color, int outline, int style, boolean centred) {
        TextPaint f = font != null ? font : g.getFont();
        if (f != laidOutWith || f.size != laidOutSize) {
            layout(f);
        }
        TextPaint keep = g.getFont();
        g.setFont(f);
        int lineHeight = f.getHeight();
        int shown = boxHeight > 0 ? Math.min(c.length, Math.max(1, boxHeight / lineHeight)) : c.length;
        for (int k = 0; k < shown; k++) {
            String line = c[k];
            int lx = centred ? x + (maxWidth - f.stringWidth(line)) / 2 : x;
            for (int i = 0; i < line.length(); i++) {
                int face = faces[lineStart[k] + i] - 1;
                if (face >= 0 && ChatFunction.emotions != null && face < ChatFunction.emotions.length) {
                    g.drawImage(ChatFunction.emotions[face], lx + f.stringWidth(line.substring(0, i)), y + k * lineHeight);
                }
            }
            for (int i = 0; i < line.length();) {
                int runColor = colors[lineStart[k] + i];
                int j = i + 1;
                while (j < line.length() && colors[lineStart[k] + j] == runColor) {
                    j++;
                }
                String run = line.substring(i, j);
                drawText(g, run, lx, y + k * lineHeight, runColor == UNTAGGED ? color : runColor, outline, 20, style);
                lx += f.stringWidth(run);
                i = j;
            }
        }
        g.setFont(keep);
    }

    /**
     * Draws one string in the font of g, placed by a Graphics anchor, in the RGB colour and the
     * given style (PLAIN, OUTLINE or SHADOW, using the second colour); colour tags as in a label.
     */
    public static void drawText(Graphics g, String s, int x, int y, int color, int outline, int anchor, int style) {
        // colour tags are read as a label reads them, and the label is placed by the anchor
        Label tagged = s.indexOf("<c") >= 0 ? new Label(s, Integer.MAX_VALUE, -1, g.getFont()) : null;
        if (tagged != null && !tagged.text.equals(s)) {
            x -= (anchor & 1) != 0 ? tagged.width / 2 : (anchor & 8) != 0 ? tagged.width : 0;
            y -= (anchor & 2) != 0 ? tagged.getHeight() / 2 : (anchor & 32) != 0 ? tagged.getHeight() : 0;
            tagged.drawLines(g, x, y, color, outline, style, false);
            return;
        }
        int size = g.getFont().size;
        if (style == OUTLINE) {
            g.drawOutlinedString(s, x, y, anchor, color, outline, size);
            return;
        }
        if (style == SHADOW) {
            g.drawString(s, x + 1, y + 1, anchor, outline, size);
        }
        g.drawString(s, x, y, anchor, color, size);
    }

    /** Draws in the rectangle it was created for, in white. */
    public void draw(Graphics g) {
        draw(g, boxX, boxY);
    }

    public void draw(Graphics g, int x, int y) {
        draw(g, x, y, 0xFFFFFF);
    }

    public void draw(Graphics g, int x, int y, int color) {
        drawLines(g, x, y, color, 0, PLAIN, false);
    }

    public void paint(Graphics g, int x, int y, int color) {
        draw(g, x, y, color);
    }

    public void draw(Graphics g, int x, int y, int color, int outline) {
        drawLines(g, x, y, color, outline, OUTLINE, false);
    }

    public void draw(Graphics g, int x, int y, int color, int outline, int style) {
        drawLines(g, x, y, color, outline, style, false);
    }

    public void a(Graphics g, int x, int y, int color, int outline, int style) {
        draw(g, x, y, color, outline, style);
    }

    /** Draws outlined, each line centred in the width. */
    public void paintAligned(Graphics g, int x, int y, int color, int outline) {
        drawLines(g, x, y, color, outline, OUTLINE, true);
    }
}
