/*
 * Checks that Images.loadAll fills the shared static images with bitmaps of non-zero width once an
 * activity has been built. It also checks that Images.release recycles the bitmaps of the images
 * in the array it is handed, passes null entries by, and leaves the shared images with their
 * bitmaps.
 */
package com.mibetra.brave.ui.panel;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.LoongActivity;

import engine.core.graphics.GameImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** loadAll gives the shared images that screens draw; release frees images and passes nulls by. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagesTest {

	@Test
	public void loadAllLoadsTheNamedImagesAndReleaseFreesThem() {
		// The activity is only built, not set up, and loadAll runs after it.
		Robolectric.buildActivity(LoongActivity.class).get();
		Images.loadAll();
		GameImage[] shared = {Images.okButton, Images.closeButton, Images.chestIcon, Images.GAUGE_HP,
				Images.itemSlot, Images.panelFrame, Images.leftArrowDisabled, Images.speechIcon};
		for (GameImage image : shared)
			assertTrue(image.getWidth() > 0);

		GameImage own = GameImage.create(4, 4);
		// The null entry shows that release skips nulls instead of failing; own is a fresh 4x4
		// image outside the shared set.
		Images.release(new GameImage[] {own, null});
		assertTrue(own.getBitmap().isRecycled());
		// The shared button still has its bitmap, so release reaches only the array it is given.
		assertNotNull(Images.okButton.getBitmap());
	}
}
