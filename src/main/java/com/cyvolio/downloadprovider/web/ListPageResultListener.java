/*
 * Routes task messages to ListPageBrowserActivity. Both handled codes read a TaskInfo from
 * message.obj and pass arg1 on unchanged to the batch dialog or task handler, and any other code
 * is ignored.
 */
package com.cyvolio.downloadprovider.web;

import android.os.Message;

import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.service.TaskInfo;

final class ListPageResultListener implements MessageCallback {
    final ListPageBrowserActivity activity;

    ListPageResultListener(ListPageBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        TaskInfo task;
        switch (message.what) {
            // Code 100 always tells the JS bridge about the new task; in batch mode the batch
            // dialog is also updated with success true.
            case 100:
                task = (TaskInfo) message.obj;
                activity.jsBridge.onTaskCreated(task.mFileName, task.mTaskId);
                if (activity.isBatch()) {
                    activity.updateBatchDialog(true, message.arg1, task.mTaskId, task.mFileName);
                    return;
                }
                return;
            // Code 101 skips the JS bridge: batch mode reports false to the batch dialog,
            // otherwise handleTaskOperator receives the code itself, arg1 and the task.
            case 101:
                task = (TaskInfo) message.obj;
                if (activity.isBatch()) {
                    activity.updateBatchDialog(false, message.arg1, task.mTaskId, task.mFileName);
                    return;
                } else {
                    activity.handleTaskOperator(message.what, message.arg1, task.mTaskId, task);
                    return;
                }
            default:
                return;
        }
    }
}
