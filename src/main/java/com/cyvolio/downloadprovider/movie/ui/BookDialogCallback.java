/*
 * Completes a first-time booking after the user picks a site in the dialog. It sends the same
 * mode-2 request as a direct booking, marks the movie pending and refreshes the list.
 */
package com.cyvolio.downloadprovider.movie.ui;

import com.cyvolio.downloadprovider.frame.thunder.ui.SiteChooseCallback;

final class BookDialogCallback
  implements SiteChooseCallback
{
  final BookClickListener parent;

  BookDialogCallback(BookClickListener clickListener)
  {
    this.parent = clickListener;
  }

  @Override
  public final void onSiteChosen()
  {
    MovieFragment.bookMovie(this.parent.adapter.fragment, this.parent.movie, 2);
    MovieFragment.addPendingName(this.parent.adapter.fragment, this.parent.movie.id);
    this.parent.adapter.fragment.refreshList();
  }
}
