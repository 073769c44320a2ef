/*
 * Applies the file explorer's selection to an existing BT task off the UI thread. It copies the
 * selected entries, collects their file indexes, has the download service select those sub-tasks,
 * and then posts 1003 to the activity's UI handler. Each service change follows the order
 * pause-if-active, select, resume. Task state and id are read from the static mBtTask, which must
 * be non-null here.
 */
package com.cyvolio.downloadprovider.task.create;

import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TorrentSeedInfo;

import java.util.ArrayList;
import java.util.List;

final class SelectionUpdateThread extends Thread {
    final DownloadClickListener owner;

    SelectionUpdateThread(DownloadClickListener downloadClickListener) {
        this.owner = downloadClickListener;
    }

    @Override
    public final void run() {
        int i;
        boolean found;
        this.owner.activity.mSelectedBtIndex.clear();
        for (i = 0; i < this.owner.activity.mSelected.size(); i++) {
            this.owner.activity.mSelectedBtIndex.add(this.owner.activity.mSelected.get(i));
        }
        // Sized to the copied selection, so a null entry leaves 0 in its slot instead of
        // shortening the array.
        int[] selectedIndex = new int[this.owner.activity.mSelectedBtIndex.size()];
        // indexes of selected files that are not in the missing-file list
        List<Integer> existIndexes = new ArrayList<>();
        for (i = 0; i < this.owner.activity.mSelectedBtIndex.size(); i++) {
            if (!(this.owner.activity.mSelectedBtIndex.get(i) == null)) {
                selectedIndex[i] = ((TorrentSeedInfo) this.owner.activity.mSelectedBtIndex.get(i)).mFileIndex;
                found = false;
                // Scans mFileNotExistList once for each selected entry. For example, selected
                // indexes 1, 2 and 3 with 2 missing give existIndexes 1 and 3.
                for (int j = 0; j < this.owner.activity.mFileNotExistList.size(); j++) {
                    if (((Integer) this.owner.activity.mFileNotExistList.get(j)).intValue() == ((TorrentSeedInfo) this.owner.activity.mSelectedBtIndex.get(i)).mFileIndex) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    existIndexes.add(Integer.valueOf(((TorrentSeedInfo) this.owner.activity.mSelectedBtIndex.get(i)).mFileIndex));
                }
            }
        }
        int[] excludeDownloadSeedArray;
        // This first selection runs only for a mixed selection, where some chosen files exist and
        // some are missing. With 3 selected and 1 missing, 0 < 2 < 3 holds; a selection that is
        // all missing or has none missing skips it.
        if (existIndexes.size() > 0 && existIndexes.size() < selectedIndex.length) {
            excludeDownloadSeedArray = new int[existIndexes.size()];
            for (i = 0; i < existIndexes.size(); i++) {
                excludeDownloadSeedArray[i] = ((Integer) existIndexes.get(i)).intValue();
            }
            if (DownloadService.getInstance() != null) {
                // The task is paused before its selection changes only when its state is 1 or 0.
                if (BtFileExplorerActivity.mBtTask.mTaskState == 1 || BtFileExplorerActivity.mBtTask.mTaskState == 0) {
                    DownloadService.getInstance().pauseTask(BtFileExplorerActivity.mBtTask.mTaskId);
                }
                DownloadService.getInstance().selectSubTasks(BtFileExplorerActivity.mBtTask.mTaskId, excludeDownloadSeedArray);
                DownloadService.getInstance().resumeTask(BtFileExplorerActivity.mBtTask.mTaskId);
            }
        }
        // This selection runs in every case and passes all selected indexes, after any earlier
        // call that passed only the existing ones.
        if (DownloadService.getInstance() != null) {
            if (BtFileExplorerActivity.mBtTask.mTaskState == 1 || BtFileExplorerActivity.mBtTask.mTaskState == 0) {
                DownloadService.getInstance().pauseTask(BtFileExplorerActivity.mBtTask.mTaskId);
            }
            DownloadService.getInstance().selectSubTasks(BtFileExplorerActivity.mBtTask.mTaskId, selectedIndex);
            DownloadService.getInstance().resumeTask(BtFileExplorerActivity.mBtTask.mTaskId);
        }
        // 1003 is sent even when the service was absent and nothing changed.
        if (this.owner.activity.mUIHandler != null) {
            this.owner.activity.mUIHandler.sendEmptyMessage(1003);
        }
    }
}
