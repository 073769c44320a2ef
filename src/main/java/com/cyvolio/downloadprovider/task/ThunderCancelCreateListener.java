/*
 * Dialog button handler that dismisses the dialog and tells ThunderTask that no task was created
 * for the stored position.
 */
package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;

final class ThunderCancelCreateListener
  implements DialogInterface.OnClickListener
{
  final ThunderTask task;
  final int position;

  ThunderCancelCreateListener(ThunderTask task, int position)
  {
    this.task = task;
    this.position = position;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    // The dialog may be null, so it is checked first.
    if (dialog != null)
      dialog.dismiss();
    this.task.onCreateTask(false, this.position);
  }
}
