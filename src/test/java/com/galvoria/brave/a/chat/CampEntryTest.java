/*
 * Writes three camp-ranking entries into one byte stream and reads them back in the same order
 * with CampEntry.read. Any entry read with rank -1 has resetRank applied before it joins the list.
 * The test then checks the third entry's fields. It sorts the list with COMPARATOR and with the
 * byPoints, byKills and byStreak comparators, checking which player comes first or last after each
 * sort.
 */
package com.galvoria.brave.a.chat;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The camp ranking (48/79) reads its entries one after another from one blob; unranked players
 * (-1) go behind the ranked ones, and the tabs sort by points, kills and streak, most first.
 */
@RunWith(RobolectricTestRunner.class)
public class CampEntryTest {

	/**
	 * Each entry holds id, name "p"+id, level 10+id, a camp byte, then rank, points, kills and
	 * streak as ints, then a status byte that is -1 only for player 3.
	 */
	private static void write(DataOutputStream out, int id, int camp, int rank, int points, int kills, int streak)
			throws IOException {
		out.writeInt(id);
		out.writeUTF("p" + id);
		out.writeShort(10 + id);
		out.writeByte(camp);
		out.writeInt(rank);
		out.writeInt(points);
		out.writeInt(kills);
		out.writeInt(streak);
		out.writeByte(id == 3 ? -1 : 0);
	}

	@Test
	public void rankingIsReadInOrderAndSortedByEachTab() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		// Player 1 is unranked (-1) but leads on points (50) and streak (9). Player 2 has rank 2
		// and the most kills (7). Player 3 has rank 1.
		write(out, 1, 1, -1, 50, 1, 9);
		write(out, 2, 2, 2, 10, 7, 1);
		write(out, 3, 1, 1, 30, 3, 4);
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));

		// The list is raw because the comparators are applied to it as plain objects and each
		// element is cast back to CampEntry.
		List ranking = new ArrayList();
		for (int i = 0; i < 3; i++) {
			CampEntry e = new CampEntry();
			e.read(in);
			if (e.getRank() == -1)
				e.resetRank();
			ranking.add(e);
		}
		CampEntry third = (CampEntry) ranking.get(2);
		assertEquals(3, third.getPlayerId());
		assertEquals("p3", third.getName());
		assertEquals(13, third.getLevel());
		assertEquals(1, third.getCamp());
		assertEquals(-1, third.getStatus());

		// With player 3 at rank 1 and player 1 reset, COMPARATOR puts player 3 first and player 1
		// last.
		Collections.sort(ranking, CampEntry.COMPARATOR);
		assertEquals(3, ((CampEntry) ranking.get(0)).getPlayerId());
		assertEquals(1, ((CampEntry) ranking.get(2)).getPlayerId());
		Collections.sort(ranking, CampEntry.byPoints);
		assertEquals(1, ((CampEntry) ranking.get(0)).getPlayerId());
		Collections.sort(ranking, CampEntry.byKills);
		assertEquals(2, ((CampEntry) ranking.get(0)).getPlayerId());
		Collections.sort(ranking, CampEntry.byStreak);
		assertEquals(1, ((CampEntry) ranking.get(0)).getPlayerId());
	}
}
