/*
 * Handles a tap on a movie row's operation button. It opens the resource page, books or unbooks
 * the movie directly, or, on the first booking, shows a site-choice dialog. Requests go through
 * MovieFragment, which marks the movie id as pending until MovieHandler receives the result.
 */
package com.cyvolio.downloadprovider.movie.ui;

import android.content.Context;
import android.view.View;

import com.cyvolio.downloadprovider.common.NetworkUtil;
import com.cyvolio.downloadprovider.commonview.ToastType;
import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.frame.thunder.ui.SiteChooseDialog;
import com.cyvolio.downloadprovider.movie.MovieInfo;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.web.WebLauncher;

final class BookClickListener
  implements View.OnClickListener
{
  /**
   * Gives access to the owning fragment, which holds the pending set, the shared dialog and the
   * first-click flag.
   */
  final MovieListAdapter adapter;
  final MovieInfo movie;

  BookClickListener(MovieListAdapter movieListAdapter, MovieInfo movieInfo)
  {
    this.adapter = movieListAdapter;
    this.movie = movieInfo;
  }

  public final void onClick(View view)
  {
    // Ignores taps while a request for this movie is in flight, so repeated taps cannot send
    // duplicate requests.
    if (this.adapter.fragment.isPending(this.movie.id))
    {
      return;
    }
    if (NetworkUtil.isNetworkAvailable(this.adapter.fragment.getApplicationContext()))
    {
      if (this.movie.resourceCount > 0)
      {
        // The collect parameter mirrors the booking state, so a booked movie (bookState 1) gets
        // "&collect=1" and every other state gets "&collect=0".
        String url = this.movie.resourceUrl + "&collect=" + (this.movie.bookState == 1 ? 1 : 0);
        String title = this.adapter.fragment.getString(R.string.yuanxian_detail_web_title);
        WebLauncher.getInstance();
        WebLauncher.openWeb(this.adapter.fragment.mActivity, url, title);
      }
      else if (this.movie.bookState == 1)
      {
        // An already booked movie is sent with mode 3, while the booking paths use mode 2.
        // MovieHandler checks arg2 == 2 to choose between the book and cancel outcomes.
        MovieFragment.bookMovie(this.adapter.fragment, this.movie, 3);
        MovieFragment.addPendingName(this.adapter.fragment, this.movie.id);
      }
      else
      {
        // on the first booking the site choice dialog is shown and books on confirmation
        if (this.adapter.fragment.firstClick)
        {
          // A single dialog instance is kept on the fragment and reused; an existing one is
          // dismissed before its callbacks are replaced and it is shown again.
          if (this.adapter.fragment.siteChooseDialog == null)
            this.adapter.fragment.siteChooseDialog = new SiteChooseDialog(this.adapter.fragment.mActivity, (byte)0);
          else
            this.adapter.fragment.siteChooseDialog.dismiss();
          this.adapter.fragment.siteChooseDialog.setCallback(new BookDialogCallback(this));
          this.adapter.fragment.siteChooseDialog.setOnDismissListener(new BookDialogDismissListener(this));
          this.adapter.fragment.siteChooseDialog.show();
          // The cleared flag is persisted immediately, so the dialog route is taken only on the
          // first booking.
          MovieFragment.clearFirstClick(this.adapter.fragment);
          MovieFragment.saveFirstClick(this.adapter.fragment.firstClick);
          // Returns before refreshList because no request is pending yet; BookDialogCallback books
          // and refreshes once a site is chosen.
          return;
        }
        MovieFragment.bookMovie(this.adapter.fragment, this.movie, 2);
        MovieFragment.addPendingName(this.adapter.fragment, this.movie.id);
      }

      // Refreshing after the id is added to the pending set makes the row switch to its progress
      // state.
      this.adapter.fragment.refreshList();
    } else{
      Context context = this.adapter.fragment.getApplicationContext();
      ToastType toastType = ToastType.XLTOAST_TYPE_ALARM;
      ToastUtil.showToast(context, this.adapter.fragment.getApplicationContext().getString(R.string.net_not_available));
    }
  }
}
