package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DownloadListDialogKeyListener
  implements DialogInterface.OnKeyListener
{
  final DownloadListFragment fragment;

  DownloadListDialogKeyListener(DownloadListFragment paramDownloadListFragment)
  {
    this.fragment = paramDownloadListFragment;
  }

  public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    // Consumes back (4) and search (84), so neither closes the dialog. Other keys pass through.
    return (4 == paramInt) || (84 == paramInt);
  }
}
