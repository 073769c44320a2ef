package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;

final class TaskDetailConfirmListener
  implements DialogInterface.OnClickListener
{
  final TaskDetailActivity activity;

  TaskDetailConfirmListener(TaskDetailActivity activity)
  {
    this.activity = activity;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    // The checkbox is read before the dialog is dismissed, then passed to deleteTask.
    boolean deleteFile = this.activity.mConfirmDialog.isChecked();
    this.activity.mConfirmDialog.dismiss();
    TaskDetailActivity.deleteTask(this.activity, deleteFile);
  }
}
