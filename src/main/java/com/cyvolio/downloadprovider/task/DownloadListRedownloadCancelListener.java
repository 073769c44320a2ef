/*
 * When the redownload dialog is cancelled, dismisses it and clears the fragment's field so no
 * closed dialog stays referenced.
 */
package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;

final class DownloadListRedownloadCancelListener
  implements DialogInterface.OnCancelListener
{
  final DownloadListFragment fragment;

  DownloadListRedownloadCancelListener(DownloadListFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onCancel(DialogInterface dialog)
  {
    // The null check covers a dialog that the confirm path has already dismissed and cleared.
    if (this.fragment.mRedownloadDialog != null)
    {
      this.fragment.mRedownloadDialog.dismiss();
      this.fragment.mRedownloadDialog = null;
    }
  }
}
