package com.mibetra.brave.base.geom;

import android.graphics.Point;

/**
 * An integer rectangle (x, y, width, height) used for widget bounds and touch areas. It holds the
 * points from (x, y) up to but not including (x + width, y + height).
 */
public class Rect2 {
    public int x;
    public int y;
    public int width;
    public int height;

    public Rect2(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public boolean contains(int px, int py) {
        return px >= x && py >= y && px < x + width && py < y + height;
    }

    public boolean contains(Point p) {
        return contains(p.x, p.y);
    }

    /** True when the two rectangles share at least one point; touching edges do not count. */
    public boolean intersects(Rect2 r) {
        return x < r.x + r.width && r.x < x + width && y < r.y + r.height && r.y < y + height;
    }
}
