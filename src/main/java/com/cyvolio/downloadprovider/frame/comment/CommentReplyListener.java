/*
 * Posts an AddCommentResult to the activity's uiHandler as message what 1, with rtnCode in arg1;
 * MessageHandlerCallback routes what 1 to CommentActivity.onDeleteCommentResult.
 */
package com.cyvolio.downloadprovider.frame.comment;

import com.cyvolio.downloadprovider.model.protocol.group.comment.AddCommentListener;
import com.cyvolio.downloadprovider.model.protocol.group.comment.AddCommentResult;

final class CommentReplyListener implements AddCommentListener {
    final CommentActivity activity;

    CommentReplyListener(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onResult(int rtnCode, AddCommentResult result) {
        this.activity.uiHandler.obtainMessage(1, rtnCode, 0, result).sendToTarget();
    }
}
