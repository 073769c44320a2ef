/*
 * Checks the comment input after each edit. Text over 1000 characters shows the
 * too-many-characters toast once and disables the post button. Text within the limit hides that
 * toast and enables posting only if removeWhitespace leaves something non-empty.
 * longtermToastShowing keeps the toast from being shown again on every further edit past the
 * limit.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class InputTextWatcher implements TextWatcher {
    final CommentActivity activity;

    InputTextWatcher(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String text = s.toString();
        // Text within the limit enters here, and so does text over the limit while the toast is
        // already up; the second case returns unchanged, for example when a 1002nd character is
        // typed after the 1001st.
        if (text.length() <= 1000 || this.activity.longtermToastShowing) {
            if (text.length() <= 1000) {
                this.activity.longtermToastShowing = false;
                if (this.activity.longtermToast != null) {
                    this.activity.longtermToast.setVisibility(View.INVISIBLE);
                }
                String sendText = CommentActivity.removeWhitespace(text);
                if (sendText == null || sendText.equals("")) {
                    this.activity.postCommentButton.setEnabled(false);
                    return;
                } else {
                    this.activity.postCommentButton.setEnabled(true);
                    return;
                }
            }
            return;
        }
        CommentActivity.showTooManyCharsToast(this.activity);
        this.activity.longtermToastShowing = true;
        this.activity.postCommentButton.setEnabled(false);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
