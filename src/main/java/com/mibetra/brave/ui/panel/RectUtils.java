/*
 * Clips one rectangle by another into a new Rect2, zero-sized at the origin if
 * AudioManager.intersects finds no overlap; (0,0,10,10) clipped by (5,5,10,10) gives (5,5,5,5).
 */
package com.mibetra.brave.ui.panel;

import com.mibetra.brave.base.geom.Rect2;
import com.galvoria.brave.handler.AudioManager;

public final class RectUtils
{
	/**
	 * Clip first rect by second rect.
	 */
	public static Rect2 intersect(Rect2 a, Rect2 b)
	{
		if(!AudioManager.intersects(a.x, a.y, a.width, a.height, b.x, b.y, b.width, b.height))
		{
			return new Rect2(0, 0, 0, 0);
		}

		int left = Math.max(a.x, b.x);
		int top = Math.max(a.y, b.y);
		int right = Math.min(a.x + a.width, b.x + b.width);
		int bottom = Math.min(a.y + a.height, b.y + b.height);

		return new Rect2(left, top, right - left, bottom - top);
	}
}
