/*
 * Negative button of the resume dialog. It dismisses that dialog and clears the fragment's field
 * without resuming any task.
 */
package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;

final class DownloadListResumeCancelListener
  implements DialogInterface.OnClickListener
{
  final DownloadListFragment fragment;

  DownloadListResumeCancelListener(DownloadListFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onClick(DialogInterface dialog, int which)
  {
    // The null check covers a dialog that the resume path has already dismissed and cleared.
    if (this.fragment.mResumeTaskDialog != null)
    {
      this.fragment.mResumeTaskDialog.dismiss();
      this.fragment.mResumeTaskDialog = null;
    }
  }
}
