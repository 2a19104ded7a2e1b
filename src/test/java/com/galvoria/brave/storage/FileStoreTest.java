package com.galvoria.brave.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import com.galvoria.brave.LoongActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Saved files come back with the same bytes; a file never saved reads as null. */
@RunWith(RobolectricTestRunner.class)
public class FileStoreTest {
	@Test
	public void savedBytesReadBack() throws Exception {
		Robolectric.buildActivity(LoongActivity.class).get();
		assertNull(FileStore.read("MONSTER_DISPLAY_QUANLIT"));
		FileStore.save("MONSTER_DISPLAY_QUANLIT", new byte[] { 2, 1 });
		assertArrayEquals(new byte[] { 2, 1 }, FileStore.read("MONSTER_DISPLAY_QUANLIT"));
	}
}
