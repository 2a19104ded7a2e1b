package com.galvoria.brave.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.studio.motionwelder.MSimpleAnimationPlayer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A sprite file's animation played as AssetBundle plays it: frames advance by their durations, a
 * looping animation starts over and any other one finishes after its last frame.
 */
@RunWith(RobolectricTestRunner.class)
public class SpriteFileAnimationTest {
	/** One image, one animation of three frames lasting 1, 2 and 1 steps, key frame 1. */
	private static byte[] file() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeShort(1);
		out.writeInt(0);
		out.writeShort(1);
		out.writeShort(1);
		out.writeShort(3);
		int[][] frames = { { 0, -5, -10, 1 }, { 0, -6, -10, 2 }, { 0, -7, -10, 1 } };
		for (int[] f : frames) {
			for (int v : f) {
				out.writeShort(v);
			}
		}
		return bytes.toByteArray();
	}

	private static MSimpleAnimationPlayer play(SpriteFile file, boolean loop) {
		int[][] frames = file.framesOf(0);
		return new MSimpleAnimationPlayer(file.images, frames, file.keyFrames[0], loop);
	}

	@Test
	public void framesAdvanceAndOnlyLoopingAnimationsGoOn() throws Exception {
		SpriteFile file = new SpriteFile(file());
		file.parse();
		assertEquals(-6, file.getFrameOffset(0, 1)[0]);

		MSimpleAnimationPlayer once = play(file, false);
		assertEquals(3, once.getFrameCount());
		assertEquals(-1, once.keyFrameOffset());
		int[] expected = { 1, 1, 2 };
		for (int frame : expected) {
			once.update();
			assertEquals(frame, once.frame);
			assertFalse(once.finished);
		}
		assertEquals(1, once.keyFrameOffset());
		once.update();
		assertTrue(once.finished);
		assertEquals(2, once.frame);

		MSimpleAnimationPlayer looping = play(file, true);
		for (int i = 0; i < 4; i++) {
			looping.update();
		}
		assertEquals(0, looping.frame);
		assertFalse(looping.finished);

		// a missing file has no frames: its animation is finished at once
		assertTrue(new MSimpleAnimationPlayer(file.images, new SpriteFile(null).framesOf(0), 0, false).finished);
	}
}
