package com.galvoria.brave;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The stage map's progress rules, on a stage file written in Chapter's layout: one chapter (id 3)
 * with level 1 (a plain slot on layer 1 and the layer-2 slot that ends the level) and level 2.
 */
@RunWith(RobolectricTestRunner.class)
public class StageManagerTest {

	private static int key(int chapter, int level, int slot) {
		return chapter << 16 | level << 8 | slot;
	}

	private static void slot(DataOutputStream out, int id, int layer, boolean opener, String[] dialogs, String[] choices) throws IOException {
		out.writeByte(id);
		out.writeByte(layer);
		out.writeShort(100);
		out.writeShort(200);
		out.writeInt(7);
		out.writeInt(0);
		out.writeBoolean(true);
		out.writeBoolean(opener);
		out.writeShort(0);
		out.writeShort(dialogs.length);
		for (String d : dialogs) {
			out.writeUTF(d);
		}
		out.writeUTF(choices.length > 0 ? choices[0] : "");
		out.writeUTF(choices.length > 1 ? choices[1] : "");
		out.writeInt(0);
		out.writeInt(0);
		for (int i = 0; i < choices.length; i++) {
			out.writeShort(1);
			out.writeUTF("b");
		}
	}

	private static void level(DataOutputStream out, int id, int slots) throws IOException {
		out.writeInt(id);
		out.writeUTF("n");
		out.writeUTF("d");
		out.writeUTF("");
		out.writeShort(50);
		out.writeShort(60);
		out.writeShort(6);
		out.writeShort(2);
		out.writeInt(11);
		out.writeInt(12);
		out.writeShort(slots);
	}

	private static StageManager load() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.write(new byte[5]);
		out.writeInt(1);
		out.writeInt(3);
		out.writeUTF("c");
		out.writeUTF("");
		out.writeUTF("");
		out.writeShort(2);
		level(out, 1, 2);
		slot(out, 1, 1, false, new String[] {"x", "y"}, new String[] {"l", "r"});
		slot(out, 2, 2, true, new String[] {"z"}, new String[0]);
		level(out, 2, 1);
		slot(out, 1, 1, true, new String[] {"z"}, new String[0]);
		GameView.resourceCache.put("/stage2.info", bytes.toByteArray());
		return new StageManager(0);
	}

	@Test
	public void levelsUnlockAndPassAsProgressAndResultsArrive() throws IOException {
		StageManager stages = load();
		Chapter chapter = stages.findStage(3);
		StageLevel first = stages.find(key(3, 1, 1));
		StageLevel second = stages.find(key(3, 2, 1));
		assertSame(chapter, stages.chapters.get(0));
		assertEquals(0, stages.indexOf(3));

		stages.update(null, -1);
		assertTrue(first.unlocked);
		assertFalse(second.unlocked);

		stages.setCurrent(key(3, 2, 1));
		assertEquals(key(3, 2, 1), stages.currentId);
		assertTrue(second.unlocked);

		// A lost fight changes nothing; a won one clears its slot; the level passes only when the
		// slot that ends its top layer is cleared.
		stages.setResult(key(3, 1, 2), false);
		assertFalse(first.getSlot(2).cleared);
		stages.setResult(key(3, 1, 1), true);
		assertTrue(first.getSlot(1).cleared);
		assertFalse(first.passed);
		stages.setResult(key(3, 1, 2), true);
		assertTrue(first.passed);

		// The server's list of passed levels (bit i = level i of the chapter) replaces the flags.
		stages.update(new short[] {2}, key(3, 2, 1));
		assertFalse(first.passed);
		assertFalse(first.getSlot(1).cleared);
		assertTrue(second.passed);
	}

	@Test
	public void resultsFollowTheBattleOrderOfTheSlots() throws IOException {
		StageManager stages = load();
		StageLevel level = stages.find(key(3, 1, 1));
		// The server swapped the battles: slot 1 fights battle 2 and slot 2 fights battle 1.
		level.getSlot(1).copyFrom(level.getSlot(2));
		level.getSlot(2).copyFrom(level.getSlot(1));
		stages.setResult(key(3, 1, 2), true);
		assertTrue(level.getSlot(1).cleared);
		assertFalse(level.getSlot(2).cleared);
	}

	@Test
	public void choicesShowOnTheLastMainDialogLine() throws IOException {
		StageSlot slot = load().find(key(3, 1, 1)).getSlot(1);
		slot.step = 0;
		assertNull(slot.getChoiceTexts());
		slot.step = 1;
		assertArrayEquals(new String[] {"l", "r"}, slot.getChoiceTexts());
		assertEquals(1, slot.branchDialogs[1].length);

		StageSlot plain = load().find(key(3, 1, 1)).getSlot(2);
		plain.step = 0;
		assertNull(plain.getChoiceTexts());
	}
}
