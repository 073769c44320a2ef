package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.model.TaskInfo2;

final class ThunderTaskSkipListener
  implements DialogInterface.OnClickListener
{
  final ThunderTask task;
  final TaskInfo2 taskInfo;

  ThunderTaskSkipListener(ThunderTask paramThunderTask, TaskInfo2 paramTaskInfo2)
  {
    this.task = paramThunderTask;
    this.taskInfo = paramTaskInfo2;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (paramDialogInterface != null)
      paramDialogInterface.dismiss();
    // Reports no creation for the position held in taskInfo. taskInfo is dereferenced, so it must
    // be non-null.
    this.task.onCreateTask(false, this.taskInfo.position);
  }
}
