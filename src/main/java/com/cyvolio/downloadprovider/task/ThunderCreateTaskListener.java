/*
 * Confirm handler that creates a BT task for the chosen file indices. It then reports the download
 * source, records the app-wide confirmation and tells ThunderTask that creation succeeded at the
 * stored position.
 */
package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;
import android.os.Handler;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.service.DownloadService;

final class ThunderCreateTaskListener
  implements DialogInterface.OnClickListener
{
  final ThunderTask task;
  final String url;
  final String fileName;
  /**
   * File indices passed unchanged to createBtTask.
   */
  final int[] indices;
  final int index;
  final Handler handler;
  final TaskInfo2 taskInfo;
  /**
   * Position used only for the onCreateTask callback.
   */
  final int position;

  ThunderCreateTaskListener(ThunderTask task, String url, String fileName, int[] indices, int index, Handler handler, TaskInfo2 taskInfo, int position)
  {
    this.task = task;
    this.url = url;
    this.fileName = fileName;
    this.indices = indices;
    this.index = index;
    this.handler = handler;
    this.taskInfo = taskInfo;
    this.position = position;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    if (dialog != null)
      dialog.dismiss();
    // The service receives index, while the callback below receives position, so the two values
    // can differ.
    DownloadService.getInstance().createBtTask(this.url, this.fileName, this.indices, false, this.index, this.handler);
    this.task.reportDownSrc(this.taskInfo);
    BrothersApplication.getInstance().setDownloadConfirmed(true);
    this.task.onCreateTask(true, this.position);
  }
}
