/*
 * Confirm handler for redownloading one task. It closes the redownload dialog, shows a progress
 * dialog, saves the task's url on the fragment and then deletes the task.
 */
package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.service.DownloadService;
import com.cyvolio.downloadprovider.service.TaskInfo;

final class DownloadListRedownloadListener
  implements DialogInterface.OnClickListener
{
  final DownloadListFragment fragment;
  final TaskInfo info;

  DownloadListRedownloadListener(DownloadListFragment fragment, TaskInfo info)
  {
    this.fragment = fragment;
    this.info = info;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    if (this.fragment.mRedownloadDialog != null)
    {
      this.fragment.mRedownloadDialog.dismiss();
      this.fragment.mRedownloadDialog = null;
    }
    this.fragment.showRedownProDialog();
    // The url is looked up by task id and saved in mTagUrl before deleteTask runs.
    this.fragment.mTagUrl = DownloadService.getInstance().getTaskUrl(this.info.mTaskId);
    this.fragment.deleteTask(this.info);
  }
}
