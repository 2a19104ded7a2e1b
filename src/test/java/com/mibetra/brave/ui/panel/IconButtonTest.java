package com.mibetra.brave.ui.panel;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import engine.core.graphics.GameImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A game function's IconButton answers taps only inside its image, placed at its point by the
 * anchor it was given (top left by default, centred for HCENTER|VCENTER).
 */
@RunWith(RobolectricTestRunner.class)
public class IconButtonTest {
	@Test
	public void tapsHitOnlyTheImageArea() {
		GameImage image = GameImage.fromBitmap(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));

		IconButton tab = new IconButton(image, image, null, 44, 105);
		assertTrue(tab.contains(44, 105));
		assertTrue(tab.contains(83, 124));
		assertFalse(tab.contains(84, 110));
		assertFalse(tab.contains(50, 104));

		IconButton centred = new IconButton(image, image, null, 440, 450, 3);
		assertTrue(centred.contains(420, 440));
		assertTrue(centred.contains(459, 459));
		assertFalse(centred.contains(460, 450));
		assertFalse(centred.contains(440, 439));
	}
}
