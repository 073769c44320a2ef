/*
 * Confirm handler that creates a download from a url with file name, size, referrer url, cookie,
 * user agent, flag and referer. It then reports the download source, records the app-wide
 * confirmation and tells ThunderTask that creation succeeded at the item's position.
 */
package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;
import android.os.Handler;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.service.DownloadService;

final class ThunderCreateTaskDetailListener
  implements DialogInterface.OnClickListener
{
  final ThunderTask task;
  final String url;
  final String fileName;
  final long size;
  final String refererUrl;
  final String cookie;
  /**
   * Its position is read both for createTask and for onCreateTask, so it must not be null.
   */
  final TaskInfo2 taskInfo;
  final String userAgent;
  final int flag;
  final String referer;
  final Handler handler;

  ThunderCreateTaskDetailListener(ThunderTask task, String url, String fileName, long size, String refererUrl, String cookie, TaskInfo2 taskInfo, String userAgent, int flag, String referer, Handler handler)
  {
    this.task = task;
    this.url = url;
    this.fileName = fileName;
    this.size = size;
    this.refererUrl = refererUrl;
    this.cookie = cookie;
    this.taskInfo = taskInfo;
    this.userAgent = userAgent;
    this.flag = flag;
    this.referer = referer;
    this.handler = handler;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    // A null dialog is allowed and skipped.
    if (dialog != null)
      dialog.dismiss();
    DownloadService.getInstance().createTask(this.url, this.fileName, this.size, this.refererUrl, this.cookie, false, this.taskInfo.position, this.userAgent, this.flag, this.referer, this.handler);
    // Reporting, the confirmation flag and the success callback follow the createTask call in this
    // order.
    this.task.reportDownSrc(this.taskInfo);
    BrothersApplication.getInstance().setDownloadConfirmed(true);
    this.task.onCreateTask(true, this.taskInfo.position);
  }
}
