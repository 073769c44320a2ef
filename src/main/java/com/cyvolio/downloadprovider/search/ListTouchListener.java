/*
 * Touch listener that records where a touch went down and hides the soft keyboard once a move
 * strays past the threshold. It returns false so the list still gets the touch and scrolls.
 */
package com.cyvolio.downloadprovider.search;

import android.view.MotionEvent;
import android.view.View;

import com.cyvolio.downloadprovider.common.DeviceInfo;

/**
 * Hides the keyboard once a touch on the list drags more than 50 pixels up or down.
 */
final class ListTouchListener implements View.OnTouchListener {
	final SearchIndexActivity activity;
	private float downY;

	ListTouchListener(SearchIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// The distance is measured from the down point. For example, down at 100 and a move to
			// 151 hides the keyboard, while a move to 150 does not.
			if (Math.abs(event.getY() - downY) > 50) {
				DeviceInfo.hideSoftInput(activity.getBaseContext(), activity.searchEdit);
			}
			break;
		}
		return false;
	}
}
