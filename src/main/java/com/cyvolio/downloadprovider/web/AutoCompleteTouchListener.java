/*
 * Forwards every touch on the view it is attached to as an onTouched() call on the
 * AutoCompleteView's touchCallback, when one is set, and always consumes the event.
 */
package com.cyvolio.downloadprovider.web;

import android.view.MotionEvent;
import android.view.View;

final class AutoCompleteTouchListener implements View.OnTouchListener {
    final AutoCompleteView autoCompleteView;

    AutoCompleteTouchListener(AutoCompleteView acview) {
        autoCompleteView = acview;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (autoCompleteView.touchCallback != null) {
            autoCompleteView.touchCallback.onTouched();
        }
        return true;
    }
}
