/*
 * Drives the BT file explorer's screen through numbered UI messages. 1002 follows a successful
 * file-list load, 1000 shows the result, 1001 reports a failed torrent read, and 1003 follows
 * applied selection changes. For an existing task, 1002 must arrive twice before the list is set
 * up, and the activity's mCount does the counting.
 */
package com.cyvolio.downloadprovider.task.create;

import android.os.Message;
import android.view.View;

import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.display.MessageCallback;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.task.DownloadListActivity;

final class UiMessageHandler implements MessageCallback {
    final BtFileExplorerActivity activity;

    UiMessageHandler(BtFileExplorerActivity btFileExplorerActivity) {
        this.activity = btFileExplorerActivity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1000:
                // The progress indicator is hidden whatever the outcome.
                this.activity.mProcess.setVisibility(View.GONE);
                // -1 means no task and is passed to the dialog listener.
                int taskId = -1;
                if (BtFileExplorerActivity.mBtTask != null) {
                    taskId = BtFileExplorerActivity.mBtTask.mTaskId;
                }
                // With no files to list, both action buttons are hidden and only
                // the dialog remains.
                if (this.activity.mSeedInfos == null || this.activity.mSeedInfos.size() == 0) {
                    this.activity.mRightBtn.setVisibility(View.INVISIBLE);
                    this.activity.mdownloadBtn.setVisibility(View.INVISIBLE);
                    this.activity.popupOneBtnDialog(this.activity.getString(R.string.bt_add_no_file_tip), new OpenTaskDetailListener(this, taskId));
                    return;
                }
                this.activity.mListView.setVisibility(View.VISIBLE);
                this.activity.mAdapter.notifyDataSetChanged();
                this.activity.mRightBtn.setVisibility(View.VISIBLE);
                this.activity.mdownloadBtn.setVisibility(View.VISIBLE);
                return;
            case 1001:
                // A failed read hides the progress indicator, shows the torrent-error toast and
                // closes the explorer.
                this.activity.mProcess.setVisibility(View.GONE);
                ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
                ToastUtil.show(this.activity.getApplicationContext(), this.activity.getApplicationContext().getString(R.string.bt_torrent_file_error));
                this.activity.finish();
                return;
            case 1002:
                // With no existing BT task, one load is enough: the selection is set up and 1000
                // shows the list.
                if (BtFileExplorerActivity.mBtTask == null) {
                    this.activity.setDataSelected();
                    this.activity.updateDownloadTxt();
                    this.activity.mUIHandler.sendEmptyMessage(1000);
                    return;
                }
                // With an existing task the list is built only on the second 1002. mCount goes
                // from 0 to 1 and returns, then from 1 to 2, and the lists are set up and
                // compared. mCount is not reset here, so every later 1002 also passes.
                this.activity.mCount = this.activity.mCount + 1;
                if (this.activity.mCount >= 2) {
                    this.activity.setDataSelected();
                    this.activity.compareList();
                    this.activity.updateDownloadTxt();
                    this.activity.mUIHandler.sendEmptyMessage(1000);
                    return;
                }
                return;
            case 1003:
                this.activity.dismissWaitingProDialog();
                // mBtTask is read without a null check, so 1003 expects the existing-task path
                // that started SelectionUpdateThread.
                DownloadListActivity.showTask(this.activity, BtFileExplorerActivity.mBtTask.mTaskId);
                this.activity.finish();
                return;
            default:
                return;
        }
    }
}
