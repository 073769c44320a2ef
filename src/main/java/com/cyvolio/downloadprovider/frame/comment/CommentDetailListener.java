/*
 * Posts each comment list result to the activity's uiHandler as message what 0, with rtnCode in
 * arg1 and the result in obj; MessageHandlerCallback routes what 0 to
 * CommentActivity.onCommentListResult.
 */
package com.cyvolio.downloadprovider.frame.comment;

import com.cyvolio.downloadprovider.model.protocol.group.comment.CommentListListener;
import com.cyvolio.downloadprovider.model.protocol.group.comment.CommentListResult;

final class CommentDetailListener implements CommentListListener {
    final CommentActivity activity;

    CommentDetailListener(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onResult(int rtnCode, CommentListResult result) {
        this.activity.uiHandler.obtainMessage(0, rtnCode, 0, result).sendToTarget();
    }
}
