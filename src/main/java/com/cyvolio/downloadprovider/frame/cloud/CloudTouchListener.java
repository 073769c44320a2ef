/*
 * Closes the fragment's popup window on any touch and returns true, which consumes the event so
 * views underneath the overlay receive none.
 */
package com.cyvolio.downloadprovider.frame.cloud;

import android.view.MotionEvent;
import android.view.View;

@SuppressWarnings("synthetic-access")
// 防止浮层下方可点击
final class CloudTouchListener implements android.view.View.OnTouchListener {
	final CloudFragment fragment;

	CloudTouchListener(CloudFragment cloudFragment) {
		super();
		fragment = cloudFragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		fragment.dismissPopupWindow();
		return true;
	}
}
