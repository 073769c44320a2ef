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
  final TaskInfo2 taskInfo;
  final String userAgent;
  final int flag;
  final String referer;
  final Handler handler;

  ThunderCreateTaskDetailListener(ThunderTask paramThunderTask, String paramString1, String paramString2, long paramLong, String paramString3, String paramString4, TaskInfo2 paramTaskInfo2, String paramString5, int paramInt1, String paramString6, Handler paramHandler)
  {
    this.task = paramThunderTask;
    this.url = paramString1;
    this.fileName = paramString2;
    this.size = paramLong;
    this.refererUrl = paramString3;
    this.cookie = paramString4;
    this.taskInfo = paramTaskInfo2;
    this.userAgent = paramString5;
    this.flag = paramInt1;
    this.referer = paramString6;
    this.handler = paramHandler;
  }

  /**
   * Confirm button for a plain task. refererUrl and referer go to separate parameters of
   * createTask.
   */
  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (paramDialogInterface != null)
      paramDialogInterface.dismiss();
    // Position is read from taskInfo on each use, so a null taskInfo throws here.
    DownloadService.getInstance().createTask(this.url, this.fileName, this.size, this.refererUrl, this.cookie, false, this.taskInfo.position, this.userAgent, this.flag, this.referer, this.handler);
    // The task is created, the source reported and the flag set, all before onCreateTask(true).
    this.task.reportDownSrc(this.taskInfo);
    BrothersApplication.getInstance().setDownloadConfirmed(true);
    this.task.onCreateTask(true, this.taskInfo.position);
  }
}
