/*
 * Handles the confirm button of the task-deletion dialog: reads whether files should be deleted
 * too, closes that dialog, shows a progress dialog and starts the batch delete on the fragment.
 */
package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.pad.R;

final class DownloadListDeleteConfirmListener
  implements DialogInterface.OnClickListener
{
  final DownloadListFragment fragment;

  DownloadListDeleteConfirmListener(DownloadListFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    // Defaults to deleting files when the fragment holds no delete dialog.
    boolean deleteFile = true;
    if (this.fragment.mDeleteDialog != null)
    {
      deleteFile = this.fragment.mDeleteDialog.isChecked();
      this.fragment.mDeleteDialog.dismiss();
      // Clearing the field records that no delete dialog remains open.
      this.fragment.mDeleteDialog = null;
    }
    this.fragment.showBatchDelDialog(this.fragment.getApplicationContext().getString(R.string.tip), this.fragment.getString(R.string.download_list_deleting_tasks));
    this.fragment.onBatchDeleteTasks(deleteFile);
    // Only a delete that keeps the files is reported.
    if (!deleteFile)
      StatReporter3.reportDeleteRecord();
  }
}
