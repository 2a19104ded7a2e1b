package com.mibetra.brave.base.geom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Touch areas hold their left and top edges but not their right and bottom ones. */
public class Rect2Test {
    @Test
    public void containsIncludesTopLeftEdgesOnly() {
        Rect2 r = new Rect2(10, 20, 30, 40);
        assertTrue(r.contains(10, 20));
        assertTrue(r.contains(39, 59));
        assertFalse(r.contains(40, 30));
        assertFalse(r.contains(20, 60));
        assertFalse(r.contains(9, 30));
        assertFalse(r.contains(20, 19));

        assertTrue(r.intersects(new Rect2(39, 59, 5, 5)));
        assertFalse(r.intersects(new Rect2(40, 20, 5, 5)));
    }
}
