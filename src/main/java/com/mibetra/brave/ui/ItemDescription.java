package com.mibetra.brave.ui;

import com.galvoria.brave.graphics.BitmapFont;
import com.galvoria.text.Label;

import engine.core.graphics.Graphics;
import engine.core.graphics.TextPaint;

import java.util.ArrayList;
import java.util.List;

/**
 * The description of an item, skill or reward as a tip shows it: an optional portrait frame
 * above, then its lines (DescriptionLine) top down, each left-aligned at the tip's x.
 */
public class ItemDescription extends BaseItem {

    /** The lines, as DescriptionLine, top first. */
    public List lines = new ArrayList();

    /** Drawn centred above the lines when set (frame 0). */
    public BitmapFont portrait;

    /** Adds a text line. */
    public final void addText(String text, TextPaint font, int color, int style, int spacing) {
        DescriptionLine line = new DescriptionLine();
        line.text = text;
        line.font = font;
        line.color = color;
        line.style = style;
        line.spacing = spacing;
        lines.add(line);
    }

    @Override
    public int getWidth() {
        int width = portrait == null ? 0 : portrait.getFrameWidth(0);
        for (int i = 0; i < lines.size(); i++) {
            DescriptionLine line = (DescriptionLine) lines.get(i);
            if (line.kind == 0) {
                width = Math.max(width, line.font.stringWidth(line.text));
            }
        }
        return width;
    }

    @Override
    public int getHeight() {
        int height = portrait == null ? 0 : portrait.getFrameHeight(0);
        for (int i = 0; i < lines.size(); i++) {
            DescriptionLine line = (DescriptionLine) lines.get(i);
            height += line.spacing + (line.kind == 0 ? line.font.getHeight() : 0);
        }
        return height;
    }

    @Override
    public void draw(Graphics g, int x, int y) {
        TextPaint saved = g.getFont();
        if (portrait != null) {
            portrait.drawFrame(g, 0, x + getWidth() / 2, y, 0, 17);
            y += portrait.getFrameHeight(0);
        }
        for (int i = 0; i < lines.size(); i++) {
            DescriptionLine line = (DescriptionLine) lines.get(i);
            if (line.kind == 0) {
                g.setFont(line.font);
                Label.drawText(g, line.text, x, y, line.color, line.style, 20, Label.OUTLINE);
                y += line.font.getHeight();
            }
            y += line.spacing;
        }
        g.setFont(saved);
    }
}
