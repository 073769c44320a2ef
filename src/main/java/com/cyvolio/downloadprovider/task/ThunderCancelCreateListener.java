package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;

final class ThunderCancelCreateListener
  implements DialogInterface.OnClickListener
{
  final ThunderTask task;
  final int position;

  ThunderCancelCreateListener(ThunderTask paramThunderTask, int paramInt)
  {
    this.task = paramThunderTask;
    this.position = paramInt;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    if (paramDialogInterface != null)
      paramDialogInterface.dismiss();
    // Reports creation as not done for this position. No task is created.
    this.task.onCreateTask(false, this.position);
  }
}
