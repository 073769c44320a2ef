/*
 * Reacts to task-creation results for the BT file explorer and ignores any message whose obj is
 * not a TaskInfo. Depending on msg.what, it creates the BT task from the current selection, or
 * opens the download list on the new task and closes the explorer. On failure it picks a toast or
 * an alarm screen from the reason code in arg1.
 */
package com.cyvolio.downloadprovider.task.create;

import android.content.Intent;
import android.os.Message;

import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.display.StorageUtils;
import com.cyvolio.downloadprovider.service.TaskInfo;
import com.cyvolio.downloadprovider.task.DownloadListActivity;
import com.cyvolio.downloadprovider.util.PathUtil;
import com.cyvolio.downloadprovider.util.XLAlarmDialogActivity;

final class TaskMessageHandler implements MessageCallback {
    final BtFileExplorerActivity activity;

    TaskMessageHandler(BtFileExplorerActivity btFileExplorerActivity) {
        this.activity = btFileExplorerActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.obj instanceof TaskInfo) {
            TaskInfo taskInfo = (TaskInfo) msg.obj;
            // The instanceof test already excludes null, so taskId is the TaskInfo's own id.
            int taskId = taskInfo == null ? -1 : taskInfo.mTaskId;
            int what = msg.what;
            int reason = msg.arg1;
            String txt;
            switch (what) {
                // Creates the BT task the same way as the download button's new-task branch, using
                // the torrent's file name and the selected indexes.
                case 7:
                    String fileName = PathUtil.getFileName(this.activity.mTorrentPath);
                    int[] seedArray = this.activity.getDownloadSeedArray();
                    this.activity.createBtTask(this.activity.mTorrentPath, fileName, seedArray, 0, this.activity.mReportType, this.activity.mBtTaskHandler);
                    return;
                case 100:
                    // On success the download list shows the new task and the explorer closes.
                    DownloadListActivity.showNewTask(this.activity, taskId);
                    this.activity.finish();
                    return;
                case 101:
                    // Reason 102409 starts an alarm dialog activity of type 100100 for the failing
                    // task instead of showing a toast.
                    if (reason == 102409) {
                        Intent intent = new Intent(this.activity, XLAlarmDialogActivity.class);
                        intent.putExtra("type", 100100);
                        intent.putExtra("taskId", taskInfo.mTaskId);
                        this.activity.startActivity(intent);
                        return;
                    } else if (reason == 13) {
                        // For reason 13 the message depends on the SD card: a writable card gives
                        // an access-denied message, and an unwritable one gives a message about
                        // USB storage mode.
                        if (StorageUtils.isSdCardWritable()) {
                            txt = "创建任务失败,拒绝访问!";
                        } else {
                            ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
                            ToastUtil.show(this.activity.getApplicationContext(), "USB存储模式下，SD卡暂不可写,请尝试重新插入SD卡");
                            return;
                        }
                    } else if (reason == 3173) {
                        // Reason 3173 is ignored without any feedback.
                        return;
                    } else {
                        // Reason 102439 gets its own toast about an incomplete or inaccurate link.
                        // 102416 reports that the file already exists, and any other reason
                        // reports an unusable url.
                        if (reason == 102439) {
                            ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
                            ToastUtil.show(this.activity.getApplicationContext(), "链接输入不完整或不准确");
                            return;
                        } else if (reason == 102416) {
                            txt = "创建任务失败,文件已经存在!";
                        } else {
                            txt = "创建任务失败,不可用的url!";
                        }
                    }
                    // Only the reasons that set txt reach this shared toast; every other case has
                    // already returned.
                    ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
                    ToastUtil.show(this.activity.getApplicationContext(), txt);
                    return;
                default:
                    return;
            }
        }
    }
}
