/*
 * Builds an actor record byte by byte with DataOutputStream, reads it back through Actor.load, and
 * checks its fields, its attributes looked up by id and its one worn item. The other tests set
 * fields directly. One reads a unit's head image from a packed resource file. The other has
 * setSide, setAttr, updateState and clearState decide whether the actor counts as player, boss or
 * dead. setUp builds a LoongActivity before each test.
 */
package com.galvoria.brave.a.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.galvoria.brave.LoongActivity;
import com.galvoria.brave.handler.GameState;
import com.galvoria.brave.handler.PackedResourceReader;
import com.mibetra.brave.ui.panel.Images;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An actor record (with a worn item) reads back in Actor's documented order; attributes are kept
 * by id; the side decides player, boss and death as the battle reads them; a unit's portrait is
 * the head of its type.
 */
@RunWith(RobolectricTestRunner.class)
public class ActorTest {

	@Before
	public void setUp() {
		Robolectric.buildActivity(LoongActivity.class).get();
	}

	/**
	 * Writes one item in the order Actor.load reads it. The fields are id 55, an int 300, two
	 * bytes with quality 4 in the second, the name "sword" and a text. Several numbers follow, and
	 * the icon name comes last.
	 */
	private static void writeItem(DataOutputStream out) throws IOException {
		out.writeInt(55);
		out.writeInt(300);
		out.writeByte(2);
		out.writeByte(4);
		out.writeUTF("sword");
		out.writeUTF("sharp");
		out.writeInt(1);
		out.writeShort(2);
		out.writeShort(5);
		out.writeInt(80);
		out.writeInt(3);
		out.writeByte(1);
		out.writeByte(0);
		out.writeUTF("swordicon");
	}

	@Test
	public void loadsTheRecordWithAttributesAndWornItems() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeInt(7);
		out.writeInt(12);
		out.writeUTF("hero");
		out.writeUTF("nick");
		out.writeUTF("desc");
		// These two bytes come back as animClass 2 and subType 1.
		out.writeByte(2);
		out.writeByte(1);
		out.writeInt(-1);
		out.writeLong(450L);
		out.writeLong(1000L);
		out.writeInt(321);
		// A count of three, then three pairs of a byte id and an int value: 30 gives 5, 31 gives
		// 120 and 4 gives 300. An id never written, such as 17, reads back as 0.
		out.writeByte(3);
		out.writeByte(30);
		out.writeInt(5);
		out.writeByte(31);
		out.writeInt(120);
		out.writeByte(4);
		out.writeInt(300);
		// The first six zero bytes leave one group of six empty. In the second group the first
		// flag is 1, followed by an item record that lands in equippedItems[0], and the other five
		// entries stay null.
		for (int i = 0; i < 6; i++)
			out.writeByte(0);
		out.writeByte(1);
		writeItem(out);
		for (int i = 1; i < 6; i++)
			out.writeByte(0);
		// A final zero byte ends the record.
		out.writeByte(0);

		Actor actor = new Actor();
		actor.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(7, actor.id);
		assertEquals(12, actor.templateId);
		assertEquals("hero", actor.name);
		assertEquals("nick", actor.nickname);
		assertEquals("desc", actor.description);
		assertEquals(2, actor.animClass);
		assertEquals(1, actor.subType);
		assertEquals(-1, actor.getModelId());
		assertEquals(450L, actor.exp);
		assertEquals(1000L, actor.maxExp);
		assertEquals(321, actor.power);
		assertEquals(5, actor.level);
		assertEquals(5, actor.getAttribute((byte) 30));
		assertEquals(120, actor.getAttribute((byte) 31));
		assertEquals(300, actor.getAttribute((byte) 4));
		assertEquals(0, actor.getAttribute((byte) 17));
		assertEquals(55, actor.equippedItems[0].id);
		assertEquals("sword", actor.equippedItems[0].name);
		assertEquals(4, actor.equippedItems[0].quality);
		assertTrue(actor.equippedItems[0].canLevelUp());
		assertSame(actor, actor.equippedItems[0].owner);
		assertNull(actor.equippedItems[1]);
		// pets and equippedItems are the same array, and so are items and equipUpgrades, so a
		// write through one name shows through the other.
		assertSame(actor.pets, actor.equippedItems);
		assertSame(actor.items, actor.equipUpgrades);
	}

	@Test
	public void aUnitsPortraitIsTheHeadOfItsType() throws IOException {
		Actor hero = new Actor();
		hero.unitType = 4;
		hero.animClass = 1;
		hero.subType = 1;
		GameState.LocalPlayer.actors.add(hero);
		// Images.resourcePack is static, so head.img stays set for any later code that reads
		// images.
		Images.resourcePack = new PackedResourceReader("head.img");
		hero.loadHeadImage();
		// read as "head_6", which head.img holds
		assertEquals(6, hero.imageId);
	}

	@Test
	public void sideAndHpDecidePlayerBossAndDeath() {
		Actor actor = new Actor();
		// Side 1 makes the actor a player even with unitType 8. Side 0 with the same type makes it
		// a boss and not a player.
		actor.setSide((byte) 1);
		actor.unitType = 8;
		assertTrue(actor.isPlayer());
		assertFalse(actor.isBoss());
		actor.setSide((byte) 0);
		assertFalse(actor.isPlayer());
		assertTrue(actor.isBoss());

		actor.setAttr((byte) 31, 40);
		assertFalse(actor.isDead());
		// Setting attribute 31 to zero is not enough on its own. isDead turns true only after
		// updateState, which also clears alive. Restoring the value and calling clearState brings
		// the actor back.
		actor.setAttr((byte) 31, 0);
		actor.updateState();
		assertTrue(actor.isDead());
		assertFalse(actor.alive);
		actor.setAttr((byte) 31, 40);
		actor.clearState();
		assertFalse(actor.isDead());
	}
}
