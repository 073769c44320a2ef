/*
 * Handles messages by their what code, with arg1 carrying the result code and obj the result.
 * Codes 0, 1 and 2 match what CommentDetailListener, CommentReplyListener and PostCommentCallback
 * post to the activity's uiHandler. Code 3 ends paging, 4 finishes the activity and 5 hides the
 * loading views. Codes 100 and 101 go to handleTaskMessage. Code 3107 adopts a fetched
 * resourceInfo and then queries comments. Unknown codes are ignored.
 */
package com.cyvolio.downloadprovider.frame.comment;

import android.content.Context;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.cyvolio.downloadprovider.base.MessageCallback;
import com.cyvolio.downloadprovider.commonview.XLToast;
import com.cyvolio.downloadprovider.commonview.XLToastType;
import com.cyvolio.downloadprovider.model.protocol.group.comment.AddCommentResult;
import com.cyvolio.downloadprovider.model.protocol.group.comment.CommentListResult;
import com.cyvolio.downloadprovider.model.protocol.group.comment.PostCommentResult;
import com.cyvolio.downloadprovider.model.protocol.recommend.ResourceInfoResult;
import com.cyvolio.downloadprovider.pad.R;

final class MessageHandlerCallback implements MessageCallback {
    final CommentActivity activity;

    MessageHandlerCallback(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        int resultCode = msg.arg1;
        switch (msg.what) {
            case 0:
                CommentActivity.onCommentListResult(this.activity, resultCode, (CommentListResult) msg.obj);
                return;
            case 1:
                CommentActivity.onDeleteCommentResult(this.activity, resultCode, (AddCommentResult) msg.obj);
                return;
            case 2:
                CommentActivity.onPostCommentResult(this.activity, resultCode, (PostCommentResult) msg.obj);
                return;
            // Case 3 sets Mode.DISABLED on the list and shows the no-more-comments toast.
            case 3:
                // onRefreshComplete ends the pending pull-up before the mode switch; the DISABLED
                // mode also stops RefreshListener from querying again when the last item becomes
                // visible.
                this.activity.commentListView.onRefreshComplete();
                this.activity.commentListView.setMode(PullToRefreshBase.Mode.DISABLED);
                Context applicationContext = this.activity.getApplicationContext();
                XLToastType toastType = XLToastType.XLTOAST_TYPE_NORMAL;
                XLToast.show(applicationContext, this.activity.getString(R.string.comment_tips_no_more));
                return;
            case 4:
                this.activity.finish();
                return;
            case 100:
                // Codes 100 and 101 share handleTaskMessage and differ only in the boolean; on
                // failure, ShareCallback passes 101 to handleTaskOperator.
                CommentActivity.handleTaskMessage(this.activity, msg, true);
                return;
            case 101:
                CommentActivity.handleTaskMessage(this.activity, msg, false);
                return;
            // Case 5 hides both the loading view and the mask.
            case 5:
                this.activity.loadingView.setVisibility(View.GONE);
                this.activity.loadingHiderView.setVisibility(View.GONE);
                return;
            case 3107:
                if (msg.obj instanceof ResourceInfoResult) {
                    ResourceInfoResult rtnObj = (ResourceInfoResult) msg.obj;
                    // Only returnCode 0 adopts the new resourceInfo and starts the comment query.
                    // Any other code, or an obj that is not a ResourceInfoResult, shows the
                    // query-failure toast and hides both loading views, as case 5 does.
                    if (rtnObj.returnCode == 0) {
                        this.activity.resourceInfo = rtnObj.resourceInfo;
                        this.activity.queryComments();
                        return;
                    }
                    this.activity.showQueryFailToast();
                    this.activity.loadingView.setVisibility(View.GONE);
                    this.activity.loadingHiderView.setVisibility(View.GONE);
                    return;
                }
                this.activity.showQueryFailToast();
                this.activity.loadingView.setVisibility(View.GONE);
                this.activity.loadingHiderView.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
