package com.cyvolio.downloadprovider.task;

import android.view.KeyEvent;
import android.view.View;

final class DownloadListMenuKeyListener
  implements View.OnKeyListener
{
  final DownloadListFragment fragment;

  DownloadListMenuKeyListener(DownloadListFragment paramDownloadListFragment)
  {
    this.fragment = paramDownloadListFragment;
  }

  public final boolean onKey(View paramView, int paramInt, KeyEvent paramKeyEvent)
  {
    // 82 is KEYCODE_MENU and 0 is ACTION_DOWN. The press is consumed even when the menu is not
    // showing. Touch-mode focus is dropped after dismissing.
    if ((paramInt == 82) && (paramKeyEvent.getAction() == 0))
    {
      if (this.fragment.mMenu.isShowing())
      {
        String str = DownloadListFragment.TAG;
        this.fragment.dismissMenu();
        this.fragment.mMenuView.setFocusableInTouchMode(false);
      }
      else
      {
        String str = DownloadListFragment.TAG;
      }
      return true;
    }
    return false;
  }
}
