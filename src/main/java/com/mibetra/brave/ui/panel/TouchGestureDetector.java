/*
 * Records the time and position on touch down and compares them on release to decide whether to
 * report a click; moves update hover. Every event is still passed to the base GestureDetector.
 */
package com.mibetra.brave.ui.panel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.Calendar;

/**
 * Forwards touch events to the UI manager and reports short, small moves as clicks.
 */
public final class TouchGestureDetector extends GestureDetector {

	private com.galvoria.brave.uimanager.UiManager listener;

	private long downTime;

	private float downX, downY;

	public TouchGestureDetector(com.galvoria.brave.uimanager.UiManager listener) {
		super(listener);
		this.listener = listener;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (listener != null) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				downTime = Calendar.getInstance().getTimeInMillis();
				downX = event.getX();
				downY = event.getY();
				listener.dispatchTap(event);
				break;
			case MotionEvent.ACTION_UP:
				listener.onTouchEnd(event);
				long holdTime = Calendar.getInstance().getTimeInMillis()
						- downTime;
				// Distances round up, so a 9.2 px move counts as 10 and fails the 10 px rule.
				int distX = (int) Math.ceil(Math.abs(event.getX() - downX));
				int distY = (int) Math.ceil(Math.abs(event.getY() - downY));
				// A release counts as a click if it was held under 300 ms with both axes under 30
				// px, or if it moved under 10 px however long it was held.
				if(( holdTime < 300 && distX < 30 && distY < 30) || (distX < 10 && distY < 10) ){
					listener.handleClick(event);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				listener.updateHover(event);
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(event);
	}

}
