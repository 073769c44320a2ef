/*
 * Tap handler that CommentAdapter sets on rows whose userId is -1. It moves focus to the comment
 * input field and opens the soft keyboard through DeviceInfo.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.view.View;

import com.cyvolio.downloadprovider.base.DeviceInfo;

final class ShowInputClickListener implements View.OnClickListener {
    final CommentAdapter adapter;

    ShowInputClickListener(CommentAdapter commentAdapter) {
        this.adapter = commentAdapter;
    }

    @Override
    public final void onClick(View v) {
        this.adapter.activity.commentEditText.requestFocus();
        DeviceInfo.showSoftKeyboard(this.adapter.activity.getApplicationContext());
    }
}
