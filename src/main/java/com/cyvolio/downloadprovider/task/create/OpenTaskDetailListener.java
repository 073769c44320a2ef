/*
 * Dialog button listener that opens the task detail screen for a fixed task id, starting it from
 * the activity behind the given UI handler. UiMessageHandler passes -1 here when no BT task
 * exists.
 */
package com.cyvolio.downloadprovider.task.create;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.task.TaskDetailActivity;

final class OpenTaskDetailListener implements DialogInterface.OnClickListener {
    final UiMessageHandler uiHandler;
    final int taskId;

    OpenTaskDetailListener(UiMessageHandler uiMessageHandler, int taskId) {
        this.uiHandler = uiMessageHandler;
        this.taskId = taskId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TaskDetailActivity.start(this.uiHandler.activity, this.taskId);
    }
}
