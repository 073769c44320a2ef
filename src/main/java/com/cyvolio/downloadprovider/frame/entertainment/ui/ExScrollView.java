/*
 * Drags inside this scroll view that run more sideways than up-and-down are left to its child
 * views instead of being taken for scrolling. Each move adds its absolute x and y change to
 * running totals, and those totals are cleared when a new touch begins. The over-scroll effect is
 * turned off when the constructor runs.
 */
package com.cyvolio.downloadprovider.frame.entertainment.ui;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ExScrollView extends ScrollView {
	/**
	 * Sums of absolute per-move changes since the last ACTION_DOWN, not net displacement, so
	 * back-and-forth wiggles still add up.
	 */
	private float totalDx;
	private float totalDy;
	private float lastX;
	private float lastY;

	public ExScrollView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		if (Build.VERSION.SDK_INT >= 9) {
			// setOverScrollMode exists only from API level 9, hence the version guard.
			setOverScrollMode(OVER_SCROLL_NEVER);
		}
	}

	// Lets horizontal drags pass through to children instead of being intercepted.
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			totalDx = totalDy = 0;
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = event.getX();
			float currentY = event.getY();
			totalDx += Math.abs(currentX - lastX);
			totalDy += Math.abs(currentY - lastY);
			lastX = currentX;
			lastY = currentY;
			// Example: two moves of (+10,+2) give totalDx 20 and totalDy 4, so interception is
			// refused; vertical-dominant moves fall through to ScrollView's own decision.
			if (totalDx > totalDy)
				return false;
			break;
		}
		return super.onInterceptTouchEvent(event);
	}
}
