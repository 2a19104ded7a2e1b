/*
 * Writes a fate record with DataOutputStream in the order Buff reads it, then checks each parsed
 * field and the exp needed for the next level. The record helper fixes every field except id,
 * level and expBase, so the two Buffs differ only in those.
 */
package com.galvoria.brave.item;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.LoongActivity;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A fate record reads back field by field, and the exp a level needs doubles per level. */
@RunWith(RobolectricTestRunner.class)
public class BuffTest {

	/** A fate record in Buff's documented order. */
	static byte[] record(int id, int level, int expBase) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(id);
		out.writeInt(40);
		out.writeByte(1);
		out.writeByte(3);
		out.writeUTF("fate");
		out.writeShort(level);
		out.writeShort(10);
		out.writeInt(250);
		// expBase is not asserted as a field of its own, and it shows only through expToNext.
		out.writeInt(expBase);
		out.writeInt(60);
		out.writeLong(9000L);
		out.writeBoolean(true);
		// The count 2 is followed by two attributes, each written as id byte, value int and growth
		// int, and they are read into three parallel arrays.
		out.writeByte(2);
		out.writeByte(5);
		out.writeInt(30);
		out.writeInt(4);
		out.writeByte(16);
		out.writeInt(12);
		out.writeInt(2);
		out.writeUTF("fateicon");
		return bytes.toByteArray();
	}

	@Test
	public void readsTheRecordAndDoublesTheExpPerLevel() throws IOException {
		Robolectric.buildActivity(LoongActivity.class).get();
		Buff fate = new Buff();
		// With level 3 and expBase 100, expToNext comes to 100 * 2^(3-1) = 400.
		fate.read(record(17, 3, 100));
		assertEquals(17, fate.id);
		assertEquals(40, fate.fateId);
		assertEquals(3, fate.quality);
		assertEquals("fate", fate.name);
		assertEquals(3, fate.level);
		assertEquals(10, fate.maxLevel);
		assertEquals(250, fate.exp);
		assertEquals(60, fate.feedExp);
		assertEquals(9000L, fate.experience);
		assertTrue(fate.locked);
		assertArrayEquals(new int[] {5, 16}, fate.attrIds);
		assertArrayEquals(new int[] {30, 12}, fate.attrValues);
		assertArrayEquals(new int[] {4, 2}, fate.attrGrowth);
		// HuntUpgradePanel's rule: need = expBase * 2^(level - 1).
		assertEquals(400, fate.expToNext);
		Buff first = new Buff();
		// At level 1 the need is 100 * 2^0 = 100, the base itself, here reached through parse
		// rather than read.
		first.parse(record(18, 1, 100));
		assertEquals(100, first.expToNext);
	}
}
