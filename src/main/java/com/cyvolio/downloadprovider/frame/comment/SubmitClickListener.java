package com.cyvolio.downloadprovider.frame.comment;

import android.view.View;

final class SubmitClickListener implements View.OnClickListener {
    final CommentActivity activity;

    SubmitClickListener(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onClick(View v) {
        CommentActivity commentActivity = this.activity;
        // The raw input text is sent here, untrimmed. The send button then goes GONE (8) and the
        // sending view becomes VISIBLE (0).
        if (CommentActivity.canComment()) {
            String inputText = this.activity.commentInput.getEditableText().toString();
            CommentActivity.sendComment(this.activity, inputText);
            this.activity.sendButton.setVisibility(8);
            this.activity.sendingView.setVisibility(0);
            this.activity.trackEvent("comment");
            return;
        }
        // When commenting is not allowed, nothing is sent and both views stay as they are.
        CommentActivity.onCommentNotAllowed(this.activity);
    }
}
