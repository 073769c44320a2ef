package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;
import android.os.Handler;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.model.TaskInfo2;
import com.cyvolio.downloadprovider.service.DownloadService;

/**
 * Confirm button that creates a BT task from the stored url, file name, indices and handler.
 */
final class ThunderCreateTaskListener
  implements DialogInterface.OnClickListener
{
  final ThunderTask task;
  final String url;
  final String fileName;
  final int[] indices;
  final int index;
  final Handler handler;
  final TaskInfo2 taskInfo;
  final int position;

  ThunderCreateTaskListener(ThunderTask paramThunderTask, String paramString1, String paramString2, int[] paramArrayOfInt, int paramInt1, Handler paramHandler, TaskInfo2 paramTaskInfo2, int paramInt2)
  {
    this.task = paramThunderTask;
    this.url = paramString1;
    this.fileName = paramString2;
    this.indices = paramArrayOfInt;
    this.index = paramInt1;
    this.handler = paramHandler;
    this.taskInfo = paramTaskInfo2;
    this.position = paramInt2;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // A null dialog is accepted, and only the dismiss is skipped.
    if (paramDialogInterface != null)
      paramDialogInterface.dismiss();
    // index goes to createBtTask, while position goes only to onCreateTask.
    DownloadService.getInstance().createBtTask(this.url, this.fileName, this.indices, false, this.index, this.handler);
    this.task.reportDownSrc(this.taskInfo);
    // The confirmation is recorded app-wide before onCreateTask(true) reports success for this
    // position.
    BrothersApplication.getInstance().setDownloadConfirmed(true);
    this.task.onCreateTask(true, this.position);
  }
}
