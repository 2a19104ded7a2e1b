/*
 * Delegates drawing of this text block to the owner's drawDropColors.
 */
package com.mibetra.brave.gamefunction;

import com.mibetra.brave.ui.panel.TextBlock;

import engine.core.graphics.Graphics;

final class StagePaintListener implements TextBlock {

	final StageFunction owner;

	StagePaintListener(StageFunction function) {
		owner = function;
	}

	@Override
    public final void draw(Graphics graphics) {
		owner.drawDropColors(graphics);
	}

}
