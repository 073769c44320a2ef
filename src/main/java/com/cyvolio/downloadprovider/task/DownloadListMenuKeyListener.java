/*
 * Key listener that closes the popup menu on a Menu key press (code 82, action 0, down) when the
 * menu is showing.
 */
package com.cyvolio.downloadprovider.task;

import android.view.KeyEvent;
import android.view.View;

final class DownloadListMenuKeyListener
  implements View.OnKeyListener
{
  final DownloadListFragment fragment;

  DownloadListMenuKeyListener(DownloadListFragment fragment)
  {
    this.fragment = fragment;
  }

  public final boolean onKey(View v, int keyCode, KeyEvent event)
  {
    // Only the down event is handled, and the matching up event falls through to false.
    if ((keyCode == 82) && (event.getAction() == 0))
    {
      if (this.fragment.mMenu.isShowing())
      {
        String tag = DownloadListFragment.TAG;
        this.fragment.dismissMenu();
        this.fragment.mMenuView.setFocusableInTouchMode(false);
      }
      else
      {
        String tag = DownloadListFragment.TAG;
      }
      // The Menu press is consumed even when the menu was already hidden.
      return true;
    }
    return false;
  }
}
