package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;

final class DownloadListRedownloadCancelListener
  implements DialogInterface.OnCancelListener
{
  final DownloadListFragment fragment;

  DownloadListRedownloadCancelListener(DownloadListFragment paramDownloadListFragment)
  {
    this.fragment = paramDownloadListFragment;
  }

  public final void onCancel(DialogInterface paramDialogInterface)
  {
    // Cancelling clears the redownload dialog field, the same way the confirm path clears it.
    if (this.fragment.mRedownloadDialog != null)
    {
      this.fragment.mRedownloadDialog.dismiss();
      this.fragment.mRedownloadDialog = null;
    }
  }
}
