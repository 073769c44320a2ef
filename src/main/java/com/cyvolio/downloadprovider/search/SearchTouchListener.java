/*
 * Touch listener that calls enableAssociate on every touch event, not only the down event. It
 * returns false so focus, clicks and text selection still happen.
 */
package com.cyvolio.downloadprovider.search;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the search box turns suggestions back on for what the user types next.
 */
final class SearchTouchListener implements View.OnTouchListener {
	final SearchIndexActivity activity;

	SearchTouchListener(SearchIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		activity.enableAssociate();
		return false;
	}
}
