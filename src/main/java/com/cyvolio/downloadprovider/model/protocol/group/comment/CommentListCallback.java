/*
 * Turns the outcome of a comment-list request into a task state and a listener call. A transport
 * result of 0 marks the task 3 and passes the parsed CommentListResult. Any other result marks it
 * 4 and passes CommentConstants.errorCode with null.
 */
package com.cyvolio.downloadprovider.model.protocol.group.comment;

import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import java.util.List;
import java.util.Map;

final class CommentListCallback implements ResponseCallback {
    final CommentListTask task;

    CommentListCallback(CommentListTask commentListTask) {
        this.task = commentListTask;
    }

    @Override // com.cyvolio.downloadprovider.poster.http.ResponseCallback
    public final void onResponse(int resultCode, Object response, Map<String, List<String>> headers, HttpRequest request) {
        // A result of 0 only means a reply was parsed, so the listener must still check
        // returnCode. The cast relies on the CommentListParser that execute attaches.
        if (resultCode == 0) {
            this.task.setState(3);
            if (this.task.listener != null) {
                this.task.listener.onResult(0, (CommentListResult) response);
                return;
            }
            return;
        }
        this.task.setState(4);
        if (this.task.listener != null) {
            this.task.listener.onResult(CommentConstants.errorCode, null);
        }
    }
}
