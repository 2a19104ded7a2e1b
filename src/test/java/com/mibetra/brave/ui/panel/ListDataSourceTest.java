package com.mibetra.brave.ui.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A list source makes one row per entry it counts, whichever of the getter names its subclass
 * answers, and rebuilds the rows on each refresh.
 */
@RunWith(RobolectricTestRunner.class)
public class ListDataSourceTest {
	/** Answers as the camp rank adapter does: getCount, getName and getInfoText, getTitle null. */
	static final class CampSource extends ListDataSource {
		final List<Object> entries = new ArrayList<Object>();

		@Override
		public int getCount() {
			return entries.size();
		}

		@Override
		public String getTitle(int i) {
			return null;
		}

		@Override
		public String getName(int i) {
			return "camp" + i;
		}

		@Override
		public String getInfoText(int i) {
			return i + "lv";
		}

		@Override
		public int getItemHeight() {
			return 80;
		}

		@Override
		public int getTextColor(int i) {
			return 0xffffff;
		}

		@Override
		public Object getItem(int i) {
			return entries.get(i);
		}
	}

	/** Answers as the friend adapter does: getItemCount and getItem. */
	static final class FriendSource extends ListDataSource {
		@Override
		public int getItemCount() {
			return 3;
		}

		@Override
		public Object getItem(int i) {
			return Integer.valueOf(i);
		}
	}

	@Test
	public void refreshMakesOneRowPerCountedEntry() {
		CampSource camps = new CampSource();
		Object first = new Object(), second = new Object();
		camps.entries.add(first);
		camps.entries.add(second);
		camps.refresh();

		assertEquals(2, camps.items.size());
		ListItem row = (ListItem) camps.items.get(1);
		assertEquals("camp1", row.getTitle());
		assertEquals("1lv", row.getSubtitle());
		assertEquals(0xffffff, row.getTextColor());
		assertSame(second, row.getPayload());
		assertSame(second, row.data);
		assertEquals(80, camps.getTextWidth());

		camps.entries.remove(0);
		camps.refresh();
		assertEquals(1, camps.items.size());
		assertSame(second, ((ListItem) camps.items.get(0)).getPayload());

		FriendSource friends = new FriendSource();
		friends.refresh();
		assertEquals(3, friends.items.size());
		assertEquals(Integer.valueOf(2), ((ListItem) friends.items.get(2)).getPayload());
		assertNull(((ListItem) friends.items.get(2)).getTitle());
	}
}
