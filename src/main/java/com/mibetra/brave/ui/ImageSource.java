/*
 * Contract for sources that supply an image, draw at a point and size, give a label, and build a
 * BaseItem for a unit.
 */
package com.mibetra.brave.ui;

import com.galvoria.brave.a.chat.AbstractUnit;

import engine.core.graphics.GameImage;
import engine.core.graphics.Graphics;

public interface ImageSource {

	public abstract GameImage getImage();

	public abstract void drawItem(Graphics graphics, int x, int y, int size);

	public abstract String getLabel();

	public abstract BaseItem createItemView(AbstractUnit unit);
}
