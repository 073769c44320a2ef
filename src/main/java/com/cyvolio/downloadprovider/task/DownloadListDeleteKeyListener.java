package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DownloadListDeleteKeyListener
  implements DialogInterface.OnKeyListener
{
  final DownloadListFragment fragment;

  DownloadListDeleteKeyListener(DownloadListFragment paramDownloadListFragment)
  {
    this.fragment = paramDownloadListFragment;
  }

  public final boolean onKey(DialogInterface paramDialogInterface, int paramInt, KeyEvent paramKeyEvent)
  {
    // Back (4) and search (84) are consumed, so those keys never close the delete dialog.
    return (4 == paramInt) || (84 == paramInt);
  }
}
