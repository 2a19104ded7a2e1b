/*
 * Moves a sprite from one point to another in five equal linear steps, one step per update after
 * start(). It dispatches event 16 on start and event 17 once the final step lands.
 */
package com.mibetra.brave.ui.panel;

import android.graphics.Point;

public final class PointSlider extends AnimatedWidget {
	private Point from;
	private Point to;
	private int step = 0;
	private int steps = 1;
	private boolean running = false;

	public PointSlider(String id, Point src, Point dst) {
		super(id, src.x, src.y);
		from = src;
		to = dst;
		steps = 5;
	}

	public final void start() {
		running = true;
		dispatchEvent(16, new Placement(0, 0,
				null));
	}

	@Override
	public final void update() {
		if (running && step < steps) {
			step++;
			// Integer division keeps positions whole: going from 0 to 12 gives 2, 4, 7, 9, 12.
			int x = from.x + (to.x - from.x) * step / steps;
			int y = from.y + (to.y - from.y) * step / steps;
			sprite.setPosition(x, y);
			if (step == steps) {
				dispatchEvent(17, new Placement(0,
						0, null));
			}
		}
		super.update();
	}

}
