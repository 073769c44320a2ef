/*
 * Calls CommentActivity.cancelInput on the owning activity for any click, whichever view was
 * clicked.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.view.View;

final class ActivityClickListener implements View.OnClickListener {
    final CommentActivity activity;

    ActivityClickListener(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onClick(View v) {
        CommentActivity.cancelInput(this.activity);
    }
}
