/*
 * Dialog key listener that consumes Back (code 4) and Search (code 84) so they neither dismiss nor
 * cancel the dialog, while other keys pass on.
 */
package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DownloadListDialogKeyListener
  implements DialogInterface.OnKeyListener
{
  final DownloadListFragment fragment;

  DownloadListDialogKeyListener(DownloadListFragment fragment)
  {
    this.fragment = fragment;
  }

  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // Down and up events of these keys are both consumed.
    return (4 == keyCode) || (84 == keyCode);
  }
}
