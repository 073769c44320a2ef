/*
 * Task callback. On errorCode 0, it hands the returned magnet to
 * CommentActivity.createTasksFromUrl and leaves the loading dialog alone. On failure, it passes
 * 101 and the error code to handleTaskOperator, then closes the loading dialog if one is present.
 */
package com.cyvolio.downloadprovider.frame.comment;

import com.cyvolio.downloadprovider.util.task.TaskCallbackAdapter;

final class ShareCallback extends TaskCallbackAdapter {
    final CommentActivity activity;

    ShareCallback(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public final void onTaskResult(int errorCode, String key, String filePath, String gcid, String name, String magnet) {
        super.onTaskResult(errorCode, key, filePath, gcid, name, magnet);
        if (errorCode == 0) {
            CommentActivity.createTasksFromUrl(this.activity, magnet);
            return;
        }
        this.activity.handleTaskOperator(101, errorCode, -1, null);
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.close();
        }
    }
}
