package com.mibetra.brave.ui.panel;

import engine.core.graphics.Graphics;

/**
 * Something that paints itself on the screen, such as the painter a TouchArea shows.
 */
public interface TextBlock
{
    public abstract void draw(Graphics g);
}
