/*
 * Posts a PostCommentResult to the activity's uiHandler as message what 2, with rtnCode in arg1;
 * MessageHandlerCallback routes what 2 to CommentActivity.onPostCommentResult.
 */
package com.cyvolio.downloadprovider.frame.comment;

import com.cyvolio.downloadprovider.model.protocol.group.comment.PostCommentListener;
import com.cyvolio.downloadprovider.model.protocol.group.comment.PostCommentResult;

final class PostCommentCallback implements PostCommentListener {
    final CommentActivity activity;

    PostCommentCallback(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onResult(int rtnCode, PostCommentResult result) {
        this.activity.uiHandler.obtainMessage(2, rtnCode, 0, result).sendToTarget();
    }
}
