/*
 * Checks that Tabs and ProgressBar2 clamp their percent into 0..100. It also checks that an
 * animated Tabs treats setPercent as a target and moves its shown percent toward that target by
 * step on each draw.
 */
package com.mibetra.brave.ui.panel;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.mibetra.brave.base.geom.Rect2;

import engine.core.graphics.Graphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Progress bars keep their value within the range, and an animated bar moves step by step. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	@Test
	public void percentagesClampAndAnimationStopsAtTarget() {
		Tabs bar = new Tabs();
		// 150 clamps down to 100, and the -20 below clamps up to 0.
		bar.setPercent(150);
		assertEquals(100, bar.percent());
		bar.setProgress(-20);
		assertEquals(0, bar.percent());
		bar.setRange(200, 500);
		assertEquals(100, bar.percent());

		ProgressBar2 strip = new ProgressBar2(new Rect2(0, 0, 100, 10));
		strip.setPercent(101);
		assertEquals(100, strip.percent());

		Graphics g = new Graphics(Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888));
		Tabs animated = new Tabs();
		animated.setBounds(new Rect2(0, 0, 100, 10));
		animated.animated = true;
		animated.step = 30;
		// With animation on, the target changes but percent stays 0 until something draws.
		animated.setPercent(50);
		assertEquals(0, animated.percent());
		animated.draw(g);
		assertEquals(30, animated.percent());
		// Another step of 30 would give 60, so the bar stops at the target 50 and stays there on
		// the third draw.
		animated.draw(g);
		animated.draw(g);
		assertEquals(50, animated.percent());
	}
}
