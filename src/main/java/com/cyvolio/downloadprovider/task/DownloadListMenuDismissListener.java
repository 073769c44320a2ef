/*
 * When the popup menu closes, its view stops taking focus in touch mode, the same reset that the
 * Menu key listener does when it closes the menu.
 */
package com.cyvolio.downloadprovider.task;

import android.widget.PopupWindow;

final class DownloadListMenuDismissListener
  implements PopupWindow.OnDismissListener
{
  final DownloadListFragment fragment;

  DownloadListMenuDismissListener(DownloadListFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void onDismiss()
  {
    String tag = DownloadListFragment.TAG;
    this.fragment.mMenuView.setFocusableInTouchMode(false);
  }
}
