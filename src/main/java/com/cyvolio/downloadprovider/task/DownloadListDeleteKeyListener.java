/*
 * Key listener for the delete dialog that swallows Back (code 4) and Search (code 84), so those
 * keys cannot close it.
 */
package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DownloadListDeleteKeyListener
  implements DialogInterface.OnKeyListener
{
  final DownloadListFragment fragment;

  DownloadListDeleteKeyListener(DownloadListFragment fragment)
  {
    this.fragment = fragment;
  }

  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // The action is not checked, so both down and up events of these keys are consumed.
    return (4 == keyCode) || (84 == keyCode);
  }
}
