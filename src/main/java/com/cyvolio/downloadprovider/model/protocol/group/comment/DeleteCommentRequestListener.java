/*
 * Turns the delete-comment answer into a state on the task and a call to its listener; a task
 * without a listener only gets its state.
 */
package com.cyvolio.downloadprovider.model.protocol.group.comment;

import com.cyvolio.downloadprovider.poster.http.HttpRequest;
import com.cyvolio.downloadprovider.poster.http.ResponseCallback;

import java.util.List;
import java.util.Map;

public final class DeleteCommentRequestListener implements ResponseCallback {
    final DeleteCommentTask task;

    public DeleteCommentRequestListener(DeleteCommentTask deleteCommentTask) {
        this.task = deleteCommentTask;
    }

    @Override // com.cyvolio.downloadprovider.poster.http.ResponseCallback
    public final void onResponse(int resultCode, Object response, Map<String, List<String>> headers, HttpRequest request) {
        this.task.setState(resultCode == 0 ? 3 : 4);
        if (this.task.listener != null) {
            // Every nonzero code reaches the listener as CommentConstants.errorCode. The response
            // must be null or an AddCommentResult, because it is cast.
            this.task.listener.onResult(resultCode == 0 ? 0 : CommentConstants.errorCode, (AddCommentResult) response);
        }
    }
}
