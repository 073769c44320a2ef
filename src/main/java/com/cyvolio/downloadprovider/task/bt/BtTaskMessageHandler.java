/*
 * Dispatches every message posted to the controller's uiHandler, both DownloadService broadcasts
 * and the self-posted 48 progress tick, and updates the controller's state and dialogs.
 * Task-specific messages are ignored unless msg.obj's mTaskId matches controller.taskInfo, so
 * taskInfo must be set before any message arrives. Message 109 loads the file list into the
 * adapter. Messages 110 and 112 handle load failures. Messages 7, 32 and 99 close the delete
 * progress dialog. Only 10001 leaves the switch to reach the status-update code at the end.
 */
package com.cyvolio.downloadprovider.task.bt;

import android.os.Message;
import android.view.View;

import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.service.TaskInfo;

import java.util.ArrayList;
import java.util.List;

final class BtTaskMessageHandler implements MessageCallback {
    final BtFileListController controller;

    BtTaskMessageHandler(BtFileListController controller) {
        this.controller = controller;
    }

    @Override
    public final void handleMessage(Message msg) {
        TaskInfo info;
        switch (msg.what) {
            case 7: // BT sub-task deletion finished
                info = (TaskInfo) msg.obj;
                // Only the deletion for the shown task closes the dialog and stops the 48 ticks,
                // but the activity is told about a task change for any task.
                if (info != null && info.mTaskId == controller.taskInfo.mTaskId) {
                    if (controller.progressDialog != null && controller.progressDialog.isShowing()) {
                        controller.progressDialog.dismiss();
                    }
                    controller.uiHandler.removeMessages(48);
                    ToastType toastType = ToastType.XLTOAST_TYPE_SUC;
                    ToastUtil.showToast(controller.activity, "\u5220\u9664BT\u5b50\u4efb\u52a1\u5b8c\u6210!");
                }
                controller.activity.onTaskChanged(false);
                return;
            case 10001: // Status update
                break;
            case 16: // Delete progress update
                BtFileListController.updateDeleteProgress(controller, msg.arg1, msg.arg2);
                return;
            case 32: // BT sub-task deletion finished
                info = (TaskInfo) msg.obj;
                if (info != null && info.mTaskId == controller.taskInfo.mTaskId) {
                    if (controller.progressDialog != null && controller.progressDialog.isShowing()) {
                        controller.progressDialog.dismiss();
                    }
                    controller.uiHandler.removeMessages(48);
                    ToastType toastType = ToastType.XLTOAST_TYPE_SUC;
                    ToastUtil.showToast(controller.activity, "\u5220\u9664BT\u5b50\u4efb\u52a1\u5b8c\u6210!");
                }
                // Also leaves edit mode, which clears selectedIndexes, and lifts the paused flag,
                // whatever task the message was for.
                controller.toggleEditMode();
                controller.adapter.registerDownloadListener();
                controller.paused = false;
                return;
            case 48: // Animated delete progress tick
                BtFileListController.advanceDeleteProgress(controller);
                return;
            case 99: // BT sub-task deletion finished
                info = (TaskInfo) msg.obj;
                if (info != null && info.mTaskId == controller.taskInfo.mTaskId) {
                    if (controller.progressDialog != null && controller.progressDialog.isShowing()) {
                        controller.progressDialog.dismiss();
                    }
                    ToastType toastType = ToastType.XLTOAST_TYPE_SUC;
                    ToastUtil.showToast(controller.activity, "\u5220\u9664BT\u5b50\u4efb\u52a1\u5b8c\u6210!");
                }
                return;
            case 104:
                info = (TaskInfo) msg.obj;
                if (info != null && info.mTaskId == controller.taskInfo.mTaskId) {
                    // Adopts the new TaskInfo object and forces its state to 2.
                    controller.taskInfo = info;
                    controller.taskInfo.mTaskState = 2;
                    controller.adapter.registerDownloadListener();
                }
                return;
            case 105: // Pause fail
                info = (TaskInfo) msg.obj;
                if (info != null && info.mTaskId == controller.taskInfo.mTaskId) {
                    ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
                    ToastUtil.showToast(controller.activity, "\u4efb\u52a1\u6682\u505c\u5931\u8d25");
                }
                return;
            case 106:
                info = (TaskInfo) msg.obj;
                if (info != null && info.mTaskId == controller.taskInfo.mTaskId) {
                    controller.taskInfo = info;
                    // Adopts the new TaskInfo object and forces its state to 0.
                    controller.taskInfo.mTaskState = 0;
                    controller.adapter.registerDownloadListener();
                }
                return;
            case 107: // Restart fail
                info = (TaskInfo) msg.obj;
                if (info != null && info.mTaskId == controller.taskInfo.mTaskId) {
                    ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
                    ToastUtil.showToast(controller.activity, "\u4efb\u52a1\u91cd\u542f\u5931\u8d25");
                }
                return;
            case 108:
                info = (TaskInfo) msg.obj;
                if (info != null && info.mTaskId == controller.taskInfo.mTaskId) {
                    // Adopts the refreshed info and re-enables the control button.
                    controller.taskInfo = info;
                    BtFileListController.enableControlButton(controller);
                    controller.adapter.registerDownloadListener();
                }
                return;
            case 109: // BT file list received
                BtFileListController.dismissWaitDialog(controller);
                // The sender's list is copied so later changes to it do not alter the adapter; the
                // items themselves are shared. A null list reaches setItems as null.
                List<BtTaskItemFileInfo> btList = (List<BtTaskItemFileInfo>) msg.obj;
                List<BtTaskItemFileInfo> btToAdd = null;
                if (btList != null) {
                    btToAdd = new ArrayList<>(btList);
                }
                // downloadedSizes is captured only from the first non-empty list and is never
                // refreshed here.
                if (controller.downloadedSizes.size() <= 0 && btToAdd != null && btToAdd.size() > 0) {
                    for (BtTaskItemFileInfo btItem : btToAdd) {
                        controller.downloadedSizes.add(Long.valueOf(btItem.mDonwloadedFileSize));
                    }
                }
                // The list is redrawn only when setItems reports that something changed.
                if (controller.adapter.setItems(btToAdd)) {
                    controller.adapter.notifyDataSetChanged();
                }
                return;
            case 110: // Getting task info failed
                // While editing, the failure is ignored entirely, and the wait dialog stays open.
                if (!controller.editing) {
                    BtFileListController.dismissWaitDialog(controller);
                    controller.downloadControlButton.setVisibility(View.GONE);
                    controller.downloadControlButton.setVisibility(View.GONE);
                    ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
                    ToastUtil.showToast(controller.activity, "\u83b7\u53d6\u4efb\u52a1\u4fe1\u606f\u5931\u8d25");
                }
                return;
            case 112: // Get BT list error
                BtFileListController.dismissWaitDialog(controller);
                // Only the first failure hides the button and toasts; the message depends on
                // whether mTaskType is 1. Later 112s just close the wait dialog.
                if (!controller.loadFailed) {
                    controller.downloadControlButton.setVisibility(View.GONE);
                    controller.downloadControlButton.setVisibility(View.GONE);
                    String tip = 1 == controller.taskInfo.mTaskType ? "\u83b7\u53d6\u4efb\u52a1\u4fe1\u606f\u5931\u8d25\uff0cBT\u79cd\u5b50\u4e0d\u5b58\u5728" : "\u4efb\u52a1\u672a\u5b8c\u6210\uff0c\u6682\u65e0BT\u4efb\u52a1";
                    ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
                    ToastUtil.showToast(controller.activity, tip);
                    BtFileListController.markLoadFailed(controller);
                    return;
                }
                return;
            case 4321:
                BtFileListController.dismissWaitDialog(controller);
                controller.activity.onTaskChanged(false);
                return;
            default:
                return;
        }
        // Status updates apply only when the task state is 1 and not paused: the matching entry
        // from the list in msg.obj replaces taskInfo.
        if (controller.taskInfo.mTaskState == 1 && !controller.paused) {
            List<TaskInfo> taskList = (ArrayList) msg.obj;
            if (taskList != null && taskList.size() > 0) {
                for (TaskInfo task : taskList) {
                    if (task.mTaskId == controller.taskInfo.mTaskId) {
                        controller.taskInfo = task;
                        controller.adapter.registerDownloadListener();
                    }
                }
            }
        }
    }
}
