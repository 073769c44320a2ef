package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.model.TaskInfo2;

final class ThunderTaskIgnoreListener
  implements DialogInterface.OnClickListener
{
  final ThunderTask task;
  final TaskInfo2 taskInfo;

  ThunderTaskIgnoreListener(ThunderTask paramThunderTask, TaskInfo2 paramTaskInfo2)
  {
    this.task = paramThunderTask;
    this.taskInfo = paramTaskInfo2;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (paramDialogInterface != null)
      paramDialogInterface.dismiss();
    // Ignoring creates nothing and reports failure for the position held in taskInfo, which must
    // be non-null.
    this.task.onCreateTask(false, this.taskInfo.position);
  }
}
