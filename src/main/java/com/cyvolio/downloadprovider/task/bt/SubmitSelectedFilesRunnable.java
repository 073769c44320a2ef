package com.cyvolio.downloadprovider.task.bt;

import android.os.Message;

import com.cyvolio.downloadprovider.filemanager.ops.FileManagerOps;
import com.cyvolio.downloadprovider.service.DownloadService;

import java.util.ArrayList;

/**
 * Removes the selected sub-files from the BT task and keeps downloading the rest.
 */
final class SubmitSelectedFilesRunnable implements Runnable {
    final BtFileListController panel;

    SubmitSelectedFilesRunnable(BtFileListController paramBtFileListController) {
        this.panel = paramBtFileListController;
    }

    public final void run() {
        // File indexes to keep: every listed file at first, then each selected one is removed.
        ArrayList localArrayList = new ArrayList();
        // Infos of the selected files, used below to delete their data from disk.
        ArrayList localArrayList1 = new ArrayList();
        for (int i = 0; i < this.panel.adapter.getItems().size(); i++)
            localArrayList.add(Integer.valueOf(((BtTaskItemFileInfo) this.panel.adapter.getItems().get(i)).mFileIndex));
        for (int i = 0; i < this.panel.selectedIndexes.size(); i++) {
            // Casting to Integer makes remove work by value, not by position.
            localArrayList.remove((Integer) this.panel.selectedIndexes.get(i));
            BtTaskItemFileInfo localBtTaskItemFileInfo = BtFileListController.findFileInfoByIndex(this.panel, (Integer) this.panel.selectedIndexes.get(i));
            if (localBtTaskItemFileInfo != null)
                localArrayList1.add(localBtTaskItemFileInfo);
        }
        // With every file selected, the whole task is deleted instead of changing its sub-file
        // selection. The count comparison assumes the selection holds no duplicate indexes.
        if (this.panel.selectedIndexes.size() == this.panel.adapter.getItems().size()) {
            DownloadService.getInstance().deleteTask(this.panel.taskInfo.mTaskId, 1, this.panel.uiHandler);
            this.panel.dismissConfirmDialog();
            return;
        }
        this.panel.dismissConfirmDialog();
        int j;
        // With nothing left to keep, the task is deleted and the UI handler gets messages 48 and
        // 7.
        if (localArrayList.size() <= 0) {
            BtFileListController.resetDeleteProgress(this.panel);
            this.panel.uiHandler.sendEmptyMessage(48);
            DownloadService.getInstance().deleteTask(this.panel.taskInfo.mTaskId, 1, this.panel.uiHandler);
            Message localMessage1 = new Message();
            localMessage1.obj = this.panel.taskInfo;
            localMessage1.what = 7;
            this.panel.uiHandler.sendMessage(localMessage1);
            return;
        }
        int i = localArrayList1.size();
        ArrayList localArrayList2 = new ArrayList(i);
        for (j = 0; j < i; j++) {
            BtTaskItemFileInfo localBtTaskItemFileInfo = (BtTaskItemFileInfo) localArrayList1.get(j);
            // Only files in state 3 have disk data deleted; setItems gives that state when
            // downloaded size equals size. The path is task path, then sub-path, then name.
            if (localBtTaskItemFileInfo.mState == 3)
                localArrayList2.add(this.panel.taskInfo.mFilePath + localBtTaskItemFileInfo.mFilePath + localBtTaskItemFileInfo.mFileName);
        }
        if (!localArrayList2.isEmpty())
            FileManagerOps.deleteFiles(localArrayList2);
        this.panel.paused = true;
        BtFileListController.resetDeleteProgress(this.panel);
        this.panel.uiHandler.sendEmptyMessage(48);
        j = this.panel.taskInfo.mTaskState;
        // A task in state 1 or 0 is paused around selectBtSubFiles and resumed after. A task in
        // any other state ends paused.
        if ((j == 1) || (j == 0))
            DownloadService.getInstance().pauseTask(this.panel.taskInfo.mTaskId);
        int[] arrayOfInt = new int[localArrayList.size()];
        for (int k = 0; k < localArrayList.size(); k++)
            arrayOfInt[k] = ((Integer) localArrayList.get(k)).intValue();
        DownloadService.getInstance().selectBtSubFiles(this.panel.taskInfo.mTaskId, arrayOfInt);
        if ((j == 1) || (j == 0)) {
            DownloadService.getInstance().resumeTask(this.panel.taskInfo.mTaskId);
        } else
            DownloadService.getInstance().pauseTask(this.panel.taskInfo.mTaskId);
        this.panel.selectedIndexes.clear();
        Message localMessage2 = new Message();
        localMessage2.obj = this.panel.taskInfo;
        localMessage2.what = 32;
        // The refresh message is sent 20 ms after the selection change.
        this.panel.uiHandler.sendMessageDelayed(localMessage2, 20L);
    }

}
