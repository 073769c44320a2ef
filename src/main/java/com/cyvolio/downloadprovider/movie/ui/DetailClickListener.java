/*
 * Opens the detail web page for a tapped movie row and records a statistics event with the movie
 * id.
 */
package com.cyvolio.downloadprovider.movie.ui;

import android.view.View;

import com.cyvolio.downloadprovider.model.protocol.stat.StatReporter3;
import com.cyvolio.downloadprovider.movie.MovieInfo;
import com.cyvolio.downloadprovider.web.WebLauncher;

final class DetailClickListener
  implements View.OnClickListener
{
  final MovieListAdapter adapter;
  final MovieInfo movie;

  DetailClickListener(MovieListAdapter movieListAdapter, MovieInfo movieInfo)
  {
    this.adapter = movieListAdapter;
    this.movie = movieInfo;
  }

  public final void onClick(View view)
  {
    // As on the booking path, collect is 1 only when bookState is 1.
    String url = this.movie.detailUrl + "&collect=" + (this.movie.bookState == 1 ? 1 : 0);
    WebLauncher.getInstance();
    WebLauncher.openWeb(this.adapter.fragment.mActivity, url, "影片详情", 31);
    StatReporter3.reportMovieFrom(this.movie.id, "movie_cat");
  }
}
