package com.cyvolio.downloadprovider.task;

import android.view.KeyEvent;
import android.view.View;

final class DownloadListShareKeyListener
  implements View.OnKeyListener
{
  final DownloadListFragment fragment;

  DownloadListShareKeyListener(DownloadListFragment paramDownloadListFragment)
  {
    this.fragment = paramDownloadListFragment;
  }

  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    // 4 is KEYCODE_BACK and 1 is ACTION_UP. Back closes the share popup on release and is
    // consumed.
    if ((paramInt == 4) && (paramKeyEvent.getAction() == 1))
    {
      this.fragment.dismissSharePW();
      return true;
    }
    return false;
  }
}
