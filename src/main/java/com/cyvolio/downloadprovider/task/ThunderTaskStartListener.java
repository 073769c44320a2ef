package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;

final class ThunderTaskStartListener
  implements DialogInterface.OnClickListener
{
  final ThunderTask task;
  final int position;

  ThunderTaskStartListener(ThunderTask paramThunderTask, int paramInt)
  {
    this.task = paramThunderTask;
    this.position = paramInt;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    // Opens the download list at this position first, then dismisses the dialog.
    DownloadListActivity.start(this.task, this.position);
    paramDialogInterface.dismiss();
  }
}
