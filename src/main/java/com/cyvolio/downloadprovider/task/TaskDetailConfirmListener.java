package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;

final class TaskDetailConfirmListener
  implements DialogInterface.OnClickListener
{
  final TaskDetailActivity activity;

  TaskDetailConfirmListener(TaskDetailActivity paramTaskDetailActivity)
  {
    this.activity = paramTaskDetailActivity;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // The checkbox is read before the dialog is dismissed, then passed to deleteTask.
    boolean bool = this.activity.mConfirmDialog.isChecked();
    this.activity.mConfirmDialog.dismiss();
    TaskDetailActivity.deleteTask(this.activity, bool);
  }
}
