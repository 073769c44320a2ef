/*
 * Dismisses the dialog and tells ThunderTask that no task was created for the item at
 * taskInfo.position; nothing is downloaded or reported.
 */
package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.model.TaskInfo2;

final class ThunderTaskIgnoreListener
  implements DialogInterface.OnClickListener
{
  final ThunderTask task;
  final TaskInfo2 taskInfo;

  ThunderTaskIgnoreListener(ThunderTask task, TaskInfo2 taskInfo)
  {
    this.task = task;
    this.taskInfo = taskInfo;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    // The dialog may be null, so it is checked first.
    if (dialog != null)
      dialog.dismiss();
    this.task.onCreateTask(false, this.taskInfo.position);
  }
}
