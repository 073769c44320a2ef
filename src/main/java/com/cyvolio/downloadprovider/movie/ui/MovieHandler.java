package com.cyvolio.downloadprovider.movie.ui;

import android.os.Handler;
import android.os.Message;

import com.cyvolio.downloadprovider.frame.thunder.parser.CategoryMovies;
import com.cyvolio.downloadprovider.movie.MovieCache;
import com.cyvolio.downloadprovider.movie.MovieCategory;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.ImageResult;

import java.lang.ref.SoftReference;

/**
 * The fragment is held through a SoftReference so queued messages do not keep it alive. Messages
 * that arrive after it has been collected are dropped.
 */
final class MovieHandler extends Handler {
	private SoftReference<MovieFragment> fragmentRef;

	public MovieHandler(MovieFragment paramMovieFragment) {
		this.fragmentRef = new SoftReference<MovieFragment>(paramMovieFragment);
	}

	public final void handleMessage(Message paramMessage) {
		MovieFragment localMovieFragment = (MovieFragment) this.fragmentRef
				.get();
		if (localMovieFragment == null)
			return;
		switch (paramMessage.what) {
		// Only arg1 0 with an ImageResult payload triggers a refresh; any other image message is
		// ignored.
		case 1000:
			// an image has finished loading
			if ((paramMessage.arg1 == 0)
					&& (paramMessage.obj instanceof ImageResult))
				localMovieFragment.refreshList();
			break;
		case 6428520: {
			// first load: categories together with the movies of the first one
			if (!(paramMessage.obj instanceof CategoryMovies)) {
				// Any other payload, null included, counts as a failed load.
				localMovieFragment.showError();
				break;
			}
			localMovieFragment.showContent();
			CategoryMovies localCategoryMovies = (CategoryMovies) paramMessage.obj;
			// With no categories nothing else changes; onLoadSuccess has already run.
			if (localCategoryMovies.categories.size() > 0) {
				MovieFragment.setChannelList(localCategoryMovies.categories);
				int i = localCategoryMovies.movies.size();
				if (i > 0) {
					localMovieFragment.currentChannel = MovieFragment.findCategory(localCategoryMovies.category);
					localMovieFragment.currentTab = localCategoryMovies.tab;
					MovieFragment.clearCachedData();
					// The third argument is true when fewer than 10 movies arrived: 7 movies give
					// true, 10 give false. The cache is cleared first, so only this page remains.
					MovieFragment.mergeCache(localMovieFragment, new MovieCache(localCategoryMovies.start, localCategoryMovies.end, i < 10, localCategoryMovies.movies));
					localMovieFragment.switchTab(localMovieFragment.currentTab, false, false);
					break;
				}
				// The first category came without movies, so its "new" list is requested
				// separately.
				MovieFragment.requestFirstPage(localMovieFragment,
						((MovieCategory) MovieFragment.getCategoryList().get(0)).name, "new");
			}
			break;
		}
		case 6428521: {
			// movies of a single category
			if (!(paramMessage.obj instanceof CategoryMovies)) {
				localMovieFragment.showError();
				break;
			}
			localMovieFragment.showContent();
			CategoryMovies localCategoryMovies = (CategoryMovies) paramMessage.obj;
			int j = localCategoryMovies.movies.size();
			localMovieFragment.currentChannel = MovieFragment.findCategory(localCategoryMovies.category);
			localMovieFragment.currentTab = localCategoryMovies.tab;
			// Unlike the first load, the cache is not cleared here and an empty list is applied
			// too.
			MovieFragment.mergeCache(localMovieFragment, new MovieCache(localCategoryMovies.start, localCategoryMovies.end, j < 10, localCategoryMovies.movies));
			localMovieFragment.switchTab(localMovieFragment.currentTab, false, false);
			break;
		}
		case 6428522: {
			// result of a book (arg2 == 2) or cancel request
			String str = (String) paramMessage.obj;
			// arg1 0 is success. onBookResult gets 1 for a book (arg2 2) and 0 for a cancel. On
			// failure the message shown depends on arg2.
			if (paramMessage.arg1 == 0) {
				MovieFragment.saveMovieState(str, paramMessage.arg2 == 2 ? 1 : 0);
			} else if (paramMessage.arg2 == 2) {
				MovieFragment.showToast(localMovieFragment,
						R.string.movie_book_fail);
			} else
				MovieFragment.showToast(localMovieFragment,
						R.string.movie_cancel_fail);
			// Runs on success and failure alike, so the row is rebound in both cases.
			MovieFragment.removePendingName(localMovieFragment, str);
			localMovieFragment.refreshList();
			break;
		}
		default:
			break;
		}
	}
}
