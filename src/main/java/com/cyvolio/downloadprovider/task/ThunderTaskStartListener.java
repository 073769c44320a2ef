/*
 * Opens the download list for the stored position through DownloadListActivity.start, then
 * dismisses the dialog.
 */
package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;

final class ThunderTaskStartListener
  implements DialogInterface.OnClickListener
{
  final ThunderTask task;
  final int position;

  ThunderTaskStartListener(ThunderTask task, int position)
  {
    this.task = task;
    this.position = position;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    DownloadListActivity.start(this.task, this.position);
    // The dialog is used without a null check, so it must not be null.
    dialog.dismiss();
  }
}
