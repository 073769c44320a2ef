/*
 * Closes the share popup when Back (code 4) is released (action 1, up) and consumes that event;
 * other keys and the Back press itself pass through.
 */
package com.cyvolio.downloadprovider.task;

import android.view.KeyEvent;
import android.view.View;

final class DownloadListShareKeyListener
  implements View.OnKeyListener
{
  final DownloadListFragment fragment;

  DownloadListShareKeyListener(DownloadListFragment fragment)
  {
    this.fragment = fragment;
  }

  public final boolean onKey(View v, int keyCode, KeyEvent event)
  {
    if ((keyCode == 4) && (event.getAction() == 1))
    {
      this.fragment.dismissSharePW();
      return true;
    }
    return false;
  }
}
