package com.galvoria.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import engine.core.graphics.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Labels break text into lines within their width, and their height follows the line count. */
@RunWith(RobolectricTestRunner.class)
public class LabelTest {
	@Test
	public void linesBreakWithinWidthAndHeightFollowsLines() {
		TextPaint font = TextPaint.ofSize(20);
		int width = font.stringWidth("abcd");
		assertTrue(font.getHeight() > 0 && width > font.stringWidth("abc"));
		Label label = new Label("abcdefghij<cff0000>klm</c>\nxy", width, -1, font);

		StringBuilder joined = new StringBuilder();
		for (String line : label.c) {
			assertTrue(line, font.stringWidth(line) <= width);
			joined.append(line);
		}
		// colour tags are not text, and '\n' ends a line
		assertEquals("abcdefghijklmxy", joined.toString());
		assertEquals("xy", label.c[label.c.length - 1]);
		assertTrue(label.c.length >= 5);
		assertEquals(label.c.length * font.getHeight(), label.getHeight());

		// one more line of text makes the label one line taller
		Label longer = new Label("abcdefghij<cff0000>klm</c>\nxy\nz", width, -1, font);
		assertEquals(label.c.length + 1, longer.c.length);
		assertEquals(label.getHeight() + font.getHeight(), longer.getHeight());

		// a box keeps its own height
		assertEquals(30, new Label("abcdefghij", width, 30, font).getHeight());
	}
}
