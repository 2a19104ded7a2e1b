/*
 * A widget that loads an asset bundle by id at a given position and draws only that bundle,
 * drawing nothing when loading returned null.
 */
package com.mibetra.brave.ui.panel;

import engine.core.graphics.Graphics;

import com.galvoria.brave.anim.AssetBundle;

public final class SpritePanel extends Widget {
	public SpritePanel(String id, int x, int y) {
		super("", "", DEFAULT_STYLE);
		view = AssetBundle.load(id, 0,
				x, y, true, 0);
		addListener(new SpriteListener(this));
	}

	AssetBundle view = null;

	@Override
	public final void draw(Graphics graphics) {
		if (view != null) {
			view.draw(graphics);
		}
	}
}
