/*
 * Checks that a ToggleGroup lays its tabs across its width from padding and spacing, and keeps
 * exactly one tab checked.
 */
package com.mibetra.brave.ui.panel;

import static org.junit.Assert.assertEquals;

import com.mibetra.brave.base.geom.Rect2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A tab strip shares its width among its tabs and has exactly one tab selected. */
@RunWith(RobolectricTestRunner.class)
public class ToggleGroupTest {
	/**
	 * Counts the tabs reporting isChecked, so a result of 1 means exactly one is checked.
	 */
	private static int checked(ToggleGroup group) {
		int n = 0;
		for (int i = 0; i < group.tabs.size(); i++) {
			n += group.getItem(i).isChecked() ? 1 : 0;
		}
		return n;
	}

	@Test
	public void oneTabSelectedAtATime() {
		ToggleGroup group = new ToggleGroup();
		group.setBounds(new Rect2(0, 0, 300, 40));
		group.padding = 10;
		group.spacing = 20;
		for (int i = 0; i < 3; i++) {
			group.add(new Button("tab" + i, ""));
		}

		// The first tab added is selected without any select call.
		assertEquals(0, group.selectedIndex);
		assertEquals(1, checked(group));
		// Width 300, less padding 10 on each side and two gaps of 20, leaves 240 for three tabs,
		// so each is 80; tab 2 starts at 10 + 2 × (80 + 20) = 210.
		assertEquals(80, group.getItem(1).getBounds().width);
		assertEquals(210, group.getItem(2).getBounds().x);

		// Selecting tab 2 moves the check rather than adding one: the count is still 1.
		group.select(2);
		assertEquals(2, group.selectedIndex);
		assertEquals(1, checked(group));
		assertEquals(true, group.getItem(2).isChecked());
	}
}
