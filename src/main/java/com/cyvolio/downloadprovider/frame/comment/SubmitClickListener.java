/*
 * Post-button handler. When logged in, it posts the current input text, swaps the button for the
 * progress view and reports a "comment" action. Otherwise it shows the comment login dialog and
 * posts nothing.
 */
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
        if (CommentActivity.isLoggedIn()) {
            String inputText = this.activity.commentEditText.getEditableText().toString();
            CommentActivity.postComment(this.activity, inputText);
            // With the button gone while the post runs, it cannot be tapped again to send a second
            // post.
            this.activity.postCommentButton.setVisibility(View.GONE);
            this.activity.postCommentProgress.setVisibility(View.VISIBLE);
            this.activity.reportAction("comment");
            return;
        }
        CommentActivity.showCommentLoginDialog(this.activity);
    }
}
