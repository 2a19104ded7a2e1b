/*
 * Holds the one shared screen mapping that LoongActivity fills in: the scale from the 480x800
 * design, the game rectangle and the centring offsets. toGamePoint maps device pixels to design
 * coordinates, and scaleDown and scaleUp use baseScale and viewport.
 */
package com.galvoria.brave;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.mibetra.brave.base.geom.Rect2;

public final class ScreenLayout {
	public PointF scale;
	PointF baseScale;
	Rect2 viewport;
	public Point designSize;
	public Point screenSize;
	public Rect gameRect;
	public int offsetX = 0;
	public int offsetY = 0;
	private static ScreenLayout instance;

	private ScreenLayout() {
	}

	public static ScreenLayout getInstance() {
		if (instance == null) {
			instance = new ScreenLayout();
		}
		return instance;
	}

	/**
	 * 设备尺寸点转游戏坐标轴点
	 */
	public final Point toGamePoint(Point point) {
		Point devicePoint = new Point();
		// Both axes divide by scale.x. With offsetX 36 and scale 1.35, device x 684 maps to (684 -
		// 36) / 1.35 = 480.
		devicePoint.x = (int) ((point.x - this.offsetX) / scale.x);
		devicePoint.y = (int) ((point.y - this.offsetY) / scale.x);
		return devicePoint;
	}

	/**
	 * 屏幕放大转成按实际像素计算
	 */
	public final PointF scaleDown(PointF point) {
		PointF pointF = new PointF(point.x, point.y);
		pointF.x /= baseScale.x;
		pointF.y /= baseScale.y;
		return pointF;
	}
	
	public final PointF scaleUp(PointF point) {

		PointF pointF = new PointF(point.x, point.y);
		pointF.x *= baseScale.x;
		pointF.y *= baseScale.y;
		pointF.x += viewport.x;
		pointF.y += viewport.y;
		return pointF;
	}
}
