/*
 * Dismiss hook for the site-choice dialog. It does nothing, so closing the dialog without choosing
 * a site sends no booking request.
 */
package com.cyvolio.downloadprovider.movie.ui;

import android.content.DialogInterface;

final class BookDialogDismissListener
  implements DialogInterface.OnDismissListener
{
  final BookClickListener parent;

  BookDialogDismissListener(BookClickListener clickListener)
  {
    this.parent = clickListener;
  }

  public final void onDismiss(DialogInterface dialog)
  {
  }
}
