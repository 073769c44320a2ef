/*
 * Marks the activity's search as pending on every touch of the search box, returning false so the
 * edit box still handles the touch as usual.
 */
package com.cyvolio.downloadprovider.web;

import android.view.MotionEvent;
import android.view.View;

final class SearchResultTouchListener implements View.OnTouchListener {
    final SearchResultBrowserActivity activity;

    SearchResultTouchListener(SearchResultBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        activity.setPendingSearch();
        return false;
    }
}
