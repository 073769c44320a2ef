/*
 * Confirm handler that creates a url task from either the main or the alternative url. It then
 * reports the download source, records the app-wide confirmation and tells ThunderTask that the
 * task at taskInfo.position was created.
 */
package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;
import android.os.Handler;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.service.DownloadService;

final class ThunderCreateTaskFullListener
  implements DialogInterface.OnClickListener
{
  final ThunderTask task;
  final String url;
  /**
   * Alternative url, used only when url is null; when both are null, createUrlTask still runs and
   * receives the null url.
   */
  final String altUrl;
  final String refUrl;
  final String name;
  final long size;
  /**
   * Its position is read in both branches and in the callback, so it must not be null.
   */
  final TaskInfo2 taskInfo;
  final String cookie;
  final int flag;
  final String referer;
  final Handler handler;

  ThunderCreateTaskFullListener(ThunderTask task, String url, String altUrl, String refUrl, String name, long size, TaskInfo2 taskInfo, String cookie, int flag, String referer, Handler handler)
  {
    this.task = task;
    this.url = url;
    this.altUrl = altUrl;
    this.refUrl = refUrl;
    this.name = name;
    this.size = size;
    this.taskInfo = taskInfo;
    this.cookie = cookie;
    this.flag = flag;
    this.referer = referer;
    this.handler = handler;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    // A null dialog is allowed and skipped.
    if (dialog != null)
      dialog.dismiss();
    // fall back to the alternative url only when no url is given
    if ((this.url == null) && (this.altUrl != null))
      DownloadService.getInstance().createAltUrlTask(this.refUrl, this.name, this.altUrl, this.size, false, this.taskInfo.position, this.cookie, this.flag, this.referer, this.handler);
    else
      DownloadService.getInstance().createUrlTask(this.refUrl, this.name, this.url, this.size, false, this.taskInfo.position, this.cookie, this.flag, this.referer, this.handler);
    // Reporting, the confirmation flag and the success callback run after either branch.
    this.task.reportDownSrc(this.taskInfo);
    BrothersApplication.getInstance().setDownloadConfirmed(true);
    this.task.onCreateTask(true, this.taskInfo.position);
  }
}
