/*
 * Calls CommentActivity.showInput when the watched view gains focus; losing focus does nothing.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.view.View;

final class InputFocusListener implements View.OnFocusChangeListener {
    final CommentActivity activity;

    InputFocusListener(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            CommentActivity.showInput(this.activity);
        }
    }
}
