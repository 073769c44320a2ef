/*
 * Carries out a confirmed deletion of the selected sub-files through DownloadService. It builds
 * the indexes to keep as the adapter's file indexes minus the controller's selection. The whole
 * task is deleted when every file is selected or none are left. Otherwise the selected state-3
 * files are deleted from disk and the task is re-limited to the kept indexes. A task in state 0 or
 * 1 is paused and resumed around that change, any other task ends paused, and the selection is
 * then cleared before a refresh message is posted.
 */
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

    SubmitSelectedFilesRunnable(BtFileListController controller) {
        this.panel = controller;
    }

    public final void run() {
        // Starts with every listed file index and removes each selected one; remove is given an
        // Integer, so it removes by value.
        ArrayList keptIndexes = new ArrayList();
        ArrayList selectedFiles = new ArrayList();
        for (int i = 0; i < this.panel.adapter.getItems().size(); i++)
            keptIndexes.add(Integer.valueOf(((BtTaskItemFileInfo) this.panel.adapter.getItems().get(i)).mFileIndex));
        for (int i = 0; i < this.panel.selectedIndexes.size(); i++) {
            keptIndexes.remove((Integer) this.panel.selectedIndexes.get(i));
            BtTaskItemFileInfo fileInfo = BtFileListController.findFileInfoByIndex(this.panel, (Integer) this.panel.selectedIndexes.get(i));
            if (fileInfo != null)
                selectedFiles.add(fileInfo);
        }
        // Example: with 3 of 3 files selected, the whole task is deleted with flag 1 and nothing
        // else runs.
        if (this.panel.selectedIndexes.size() == this.panel.adapter.getItems().size()) {
            DownloadService.getInstance().deleteTask(this.panel.taskInfo.mTaskId, 1, this.panel.uiHandler);
            this.panel.dismissConfirmDialog();
            return;
        }
        this.panel.dismissConfirmDialog();
        int j;
        // The kept list can be empty even when the counts differ, for example when the selection
        // holds duplicate indexes. In that case the task is deleted and message 7 carrying the
        // task is posted.
        if (keptIndexes.size() <= 0) {
            BtFileListController.resetDeleteProgress(this.panel);
            this.panel.uiHandler.sendEmptyMessage(48);
            DownloadService.getInstance().deleteTask(this.panel.taskInfo.mTaskId, 1, this.panel.uiHandler);
            Message deleteMessage = new Message();
            deleteMessage.obj = this.panel.taskInfo;
            deleteMessage.what = 7;
            this.panel.uiHandler.sendMessage(deleteMessage);
            return;
        }
        int selectedCount = selectedFiles.size();
        ArrayList filePaths = new ArrayList(selectedCount);
        for (j = 0; j < selectedCount; j++) {
            BtTaskItemFileInfo fileInfo = (BtTaskItemFileInfo) selectedFiles.get(j);
            // Only state-3 files are deleted from disk; selected files in other states are simply
            // left out of the kept index list.
            if (fileInfo.mState == 3)
                filePaths.add(this.panel.taskInfo.mFilePath + fileInfo.mFilePath + fileInfo.mFileName);
        }
        if (!filePaths.isEmpty())
            FileManagerOps.deleteFiles(filePaths);
        this.panel.paused = true;
        BtFileListController.resetDeleteProgress(this.panel);
        this.panel.uiHandler.sendEmptyMessage(48);
        // j is reused to hold the task state from before the pause, so the resume check below uses
        // the same value.
        j = this.panel.taskInfo.mTaskState;
        if ((j == 1) || (j == 0))
            DownloadService.getInstance().pauseTask(this.panel.taskInfo.mTaskId);
        int[] indexArray = new int[keptIndexes.size()];
        for (int k = 0; k < keptIndexes.size(); k++)
            indexArray[k] = ((Integer) keptIndexes.get(k)).intValue();
        DownloadService.getInstance().selectBtSubFiles(this.panel.taskInfo.mTaskId, indexArray);
        // Tasks that were in state 0 or 1 resume; every other state ends paused after the new
        // selection is applied.
        if ((j == 1) || (j == 0)) {
            DownloadService.getInstance().resumeTask(this.panel.taskInfo.mTaskId);
        } else
            DownloadService.getInstance().pauseTask(this.panel.taskInfo.mTaskId);
        this.panel.selectedIndexes.clear();
        // Posted after the selection is cleared, so the handler's refresh sees an empty selection.
        Message refreshMessage = new Message();
        refreshMessage.obj = this.panel.taskInfo;
        refreshMessage.what = 32;
        this.panel.uiHandler.sendMessageDelayed(refreshMessage, 20L);
    }

}
