package com.mibetra.brave.ui;

import engine.core.graphics.TextPaint;

/**
 * One line of an item description. Kind 0 is a line of text in its font, colour and outline colour
 * (style), followed by spacing pixels; any other kind is an empty gap of spacing pixels.
 */
public final class DescriptionLine {

    public int kind;

    public String text;

    public TextPaint font;

    public int color;

    /** The outline colour the text is drawn with. */
    public int style;

    public int spacing;
}
