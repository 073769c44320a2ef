/*
 * Hides the soft keyboard once a touch has moved more than 50 pixels vertically from where it went
 * down, so dragging over the view dismisses the keyboard. It returns false on every path, so the
 * view still handles the event.
 */
package com.cyvolio.downloadprovider.web;

import android.view.MotionEvent;
import android.view.View;

import com.cyvolio.downloadprovider.display.DeviceInfo;

final class SearchTouchListener implements View.OnTouchListener {
    final SearchResultBrowserActivity activity;
    private float downY;

    SearchTouchListener(SearchResultBrowserActivity showSearchHots) {
        activity = showSearchHots;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionevent) {
        switch (motionevent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                downY = motionevent.getY();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // Example: down at y=100 and a move to y=40 gives 60, which hides the keyboard; a
                // move to y=130 gives 30 and does nothing. Every later move past the threshold
                // hides it again.
                int i = (int) Math.abs(motionevent.getY() - downY);
                if (i > 50)
                    DeviceInfo.hideSoftInput(activity.getBaseContext(), activity.searchEdit);
                break;
            }
        }
        return false;
    }
}
