package com.mibetra.brave.ui;

import engine.core.graphics.Graphics;

/**
 * Content of a tip or detail popup: something that knows its size and draws itself with its top
 * left corner at a point (an item's view, a block of tip text, a title image).
 */
public abstract class BaseItem {

    public abstract void draw(Graphics g, int x, int y);

    public abstract int getWidth();

    public abstract int getHeight();
}
