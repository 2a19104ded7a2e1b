package com.mibetra.brave.ui.panel;

import static org.junit.Assert.assertEquals;

import com.mibetra.brave.base.geom.Rect2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A grid or list over an adapter: a tap on entry i selects it and tells the listeners (9 the first
 * time, 8 when already selected), taps past the counted entries do nothing, and a drag scrolls the
 * rows no further than the content.
 */
@RunWith(RobolectricTestRunner.class)
public class GridTest {
	static final class Entries extends ItemList {
		final int count;

		Entries(int count) {
			this.count = count;
		}

		@Override
		public int getItemCount() {
			return count;
		}
	}

	/** Records the selection events: type and entry index. */
	static final class Recorder implements EventHandler {
		final List<int[]> events = new ArrayList<int[]>();

		@Override
		public boolean onEvent(UiEvent event) {
			if (event.type == 8 || event.type == 9) {
				events.add(new int[] { event.type, event.data.x });
			}
			return false;
		}
	}

	private static void tap(Widget w, int x, int y) {
		w.dispatchEvent(3, new Placement(x, y, null));
	}

	private static void drag(Widget w, int dy) {
		w.dispatchEvent(2, new Placement(0, dy, 0, 0));
	}

	@Test
	public void gridTapsSelectCountedCellsAndDragsStayInRange() {
		// 146 px wide: two 73 px columns; five entries make three rows, 219 px in a 146 px view.
		Grid grid = new Grid(new Entries(5));
		grid.setBounds(new Rect2(0, 0, 146, 146));
		Recorder recorder = new Recorder();
		grid.addListener(recorder);

		tap(grid, 80, 10);
		tap(grid, 80, 10);
		assertEquals(1, grid.getSelectedIndex());
		assertEquals(2, recorder.events.size());
		assertEquals(9, recorder.events.get(0)[0]);
		assertEquals(1, recorder.events.get(0)[1]);
		assertEquals(8, recorder.events.get(1)[0]);

		drag(grid, 500);
		// Scrolled by one row at most: the bottom row now shows entry 4 and an empty cell.
		tap(grid, 10, 100);
		assertEquals(4, grid.getSelectedIndex());
		tap(grid, 80, 100);
		assertEquals(4, grid.getSelectedIndex());
		assertEquals(3, recorder.events.size());

		drag(grid, -500);
		tap(grid, 10, 10);
		assertEquals(0, grid.getSelectedIndex());
	}

	@Test
	public void listViewRowsFollowTheCount() {
		// Three 60 px rows in a 120 px view: one row of scrolling.
		ListView list = new ListView();
		list.setAdapter(new Entries(3));
		list.setBounds(new Rect2(0, 0, 200, 120));

		tap(list, 150, 70);
		assertEquals(1, list.getSelectedIndex());
		drag(list, 1000);
		tap(list, 150, 70);
		assertEquals(2, list.getSelectedIndex());
		tap(list, 150, 130);
		assertEquals(2, list.getSelectedIndex());

		list.setAdapter(new Entries(1));
		list.update();
		tap(list, 150, 70);
		assertEquals(-1, list.getSelectedIndex());
	}
}
