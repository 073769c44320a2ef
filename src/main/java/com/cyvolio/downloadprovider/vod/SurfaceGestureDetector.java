/*
 * Feeds every touch on the surface through an Android GestureDetector that calls back into this
 * same object, then turns its taps and scrolls into GestureListener calls. The direction field
 * carries state across one gesture. The first onScroll fixes it and calls onScrollStart, each
 * later onScroll reports to the seek, brightness or volume method that matches it, and onTouch
 * calls onScrollEnd and clears it on up or cancel. view is stored in onTouch before the detector
 * runs, because onScroll needs its width.
 */
package com.cyvolio.downloadprovider.vod;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Sorts touches on the video surface into the player's gestures: taps, and scrolls whose first
 * move decides their kind (sideways seeks, up and down on the left half brightness, on the right
 * half volume) until the finger lifts.
 */
final class SurfaceGestureDetector extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
	private final GestureListener listener;
	private final GestureDetector detector;
	private TouchDirection direction = TouchDirection.touch_none;
	private View view;

	SurfaceGestureDetector(Context context, GestureListener listener) {
		this.listener = listener;
		this.detector = new GestureDetector(context, this);
	}

	public boolean onTouch(View v, MotionEvent event) {
		view = v;
		boolean handled = detector.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
				&& direction != TouchDirection.touch_none) {
			listener.onScrollEnd(direction);
			direction = TouchDirection.touch_none;
		}
		// Always true, so the surface keeps getting the rest of every gesture, even ones the
		// detector ignores.
		return handled || true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		listener.onSingleTap();
		return true;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		listener.onDoubleTap();
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (direction == TouchDirection.touch_none) {
			if (Math.abs(distanceX) > Math.abs(distanceY)) {
				direction = TouchDirection.touch_moveHorizontal;
			} else if (e1 != null && e1.getX() < view.getWidth() / 2f) {
				direction = TouchDirection.touch_moveVerticalLeft;
			} else {
				direction = TouchDirection.touch_moveVerticalRight;
			}
			listener.onScrollStart(direction);
		}
		// distanceX and distanceY are the previous event's coordinate minus this one's, so adding
		// them back gives the previous point; e.g. x 300 with distanceX 12 means the finger came
		// from 312.
		float fromX = e2.getX() + distanceX;
		float fromY = e2.getY() + distanceY;
		if (direction == TouchDirection.touch_moveHorizontal) {
			listener.onSeekScroll(e2.getX(), fromX);
		} else if (direction == TouchDirection.touch_moveVerticalLeft) {
			listener.onBrightnessScroll(e2.getY(), fromY);
		} else {
			listener.onVolumeScroll(e2.getY(), fromY);
		}
		return true;
	}
}
