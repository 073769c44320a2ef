/*
 * Deletes a batch of selected files once the user confirms the dialog. Each file is removed from
 * disk and from the activity's fileList, and the list is refreshed after every removal. When the
 * batch is done it leaves select mode and hides the loading indicator.
 */
package com.cyvolio.downloadprovider.tmp;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.pad.R;

import java.io.File;

final class BatchDeleteListener implements DialogInterface.OnClickListener {
    final PCTransferFileListActivity activity;
    final int count;

    BatchDeleteListener(PCTransferFileListActivity pcTransferFileListActivity, int deleteCount) {
        super();
        activity = pcTransferFileListActivity;
        count = deleteCount;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Nothing is deleted unless the activity is in mode 1201, though the dialog is still
        // dismissed.
        if (activity.mode == 1201) {
            PCTransferFileListActivity.showLoading(activity, activity.getString(R.string.download_list_deleting_tasks));
            File file;
            // Walks the first count entries of selectedFiles, so count must not exceed that list's
            // size.
            for (int idx = 0; idx < count; idx++) {
                file = activity.selectedFiles.get(idx);
                file.delete();
                activity.fileList.remove(file);
                activity.adapter.notifyDataSetChanged();
                activity.updateViewState();
            }
            PCTransferFileListActivity.leaveSelectMode(activity);
            PCTransferFileListActivity.dismissLoading(activity);
        }
    }
}
