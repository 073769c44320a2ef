/*
 * Handles the download button of the torrent file explorer. It picks one path from the activity's
 * state in a fixed priority: empty selection, remote source, torrent with no task yet, existing
 * task whose folder is present, and finally restarting the existing task.
 */
package com.cyvolio.downloadprovider.task.create;

import android.view.View;

import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TorrentSeedInfo;
import com.cyvolio.downloadprovider.util.PathUtil;

final class DownloadClickListener implements View.OnClickListener {
    final BtFileExplorerActivity activity;

    DownloadClickListener(BtFileExplorerActivity btFileExplorerActivity) {
        this.activity = btFileExplorerActivity;
    }

    @Override
    public final void onClick(View v) {
        // When nothing is selected, a toast asks the user to select at least one file and nothing
        // else happens.
        if (this.activity.mSelected.size() == 0) {
            ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
            ToastUtil.show(this.activity.getApplicationContext(), "请至少选择一个文件");
        } else if (this.activity.mIsFromRemote) {
            PathUtil.getFileName(this.activity.mTorrentPath);
            int[] seedArray = this.activity.getDownloadSeedArray();
            // The title is taken from the first listed file entry, so this branch needs mSeedInfos
            // to hold at least one entry.
            String titleName = ((TorrentSeedInfo) this.activity.mSeedInfos.get(0)).mTitleName;
            this.activity.createRemoteTask(this.activity, 2, this.activity.mTorrentPath, titleName, seedArray);
        } else if (!this.activity.mIsBTExist) {
            String fileName = PathUtil.getFileName(this.activity.mTorrentPath);
            int[] seedArray = this.activity.getDownloadSeedArray();
            // A torrent that is not yet a task is created fresh with the selected file indexes,
            // and the results arrive on mBtTaskHandler.
            this.activity.createBtTask(this.activity.mTorrentPath, fileName, seedArray, 0, this.activity.mReportType, this.activity.mBtTaskHandler);
        } else if (this.activity.mIsFolderExist) {
            // Re-selecting files on an existing task makes several service calls, so they run on a
            // worker thread behind a waiting dialog. That thread ends by posting message 1003 to
            // the activity's UI handler.
            this.activity.showWaitingProDialog();
            new SelectionUpdateThread(this).start();
        } else if (DownloadService.getInstance() != null) {
            DownloadService.getInstance().restartTask(BtFileExplorerActivity.mBtTask.mTaskId, 1, this.activity.mBtTaskHandler);
        }
    }
}
