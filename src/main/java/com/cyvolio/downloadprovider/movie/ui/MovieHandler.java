/*
 * Receives results on the UI thread and updates MovieFragment. The results are image loads,
 * category and movie pages, and book or cancel outcomes. Page results are wrapped in MovieCache,
 * merged into the fragment and shown by switching tabs.
 */
package com.cyvolio.downloadprovider.movie.ui;

import android.os.Handler;
import android.os.Message;

import com.cyvolio.downloadprovider.frame.thunder.parser.CategoryMovies;
import com.cyvolio.downloadprovider.movie.MovieCache;
import com.cyvolio.downloadprovider.movie.MovieCategory;
import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.util.ImageResult;

import java.lang.ref.SoftReference;

final class MovieHandler extends Handler {
	/**
	 * The fragment is held softly, and messages are dropped once it has been collected.
	 */
	private SoftReference<MovieFragment> fragmentRef;

	public MovieHandler(MovieFragment movieFragment) {
		this.fragmentRef = new SoftReference<MovieFragment>(movieFragment);
	}

	public final void handleMessage(Message msg) {
		MovieFragment fragment = (MovieFragment) this.fragmentRef
				.get();
		if (fragment == null)
			return;
		switch (msg.what) {
		case 1000:
			// an image has finished loading
			if ((msg.arg1 == 0)
					&& (msg.obj instanceof ImageResult))
				fragment.refreshList();
			break;
		case 6428520: {
			// first load: categories together with the movies of the first one
			if (!(msg.obj instanceof CategoryMovies)) {
				fragment.showError();
				break;
			}
			fragment.showContent();
			CategoryMovies categoryMovies = (CategoryMovies) msg.obj;
			if (categoryMovies.categories.size() > 0) {
				MovieFragment.setChannelList(categoryMovies.categories);
				// A page with fewer than 10 movies passes true as the third MovieCache argument;
				// for example, 7 movies gives true and 10 gives false.
				int movieCount = categoryMovies.movies.size();
				if (movieCount > 0) {
					fragment.currentChannel = MovieFragment.findCategory(categoryMovies.category);
					fragment.currentTab = categoryMovies.tab;
					// Cached data is cleared only on this first-load path; the single-category
					// path merges into what is already cached.
					MovieFragment.clearCachedData();
					MovieFragment.mergeCache(fragment, new MovieCache(categoryMovies.start, categoryMovies.end, movieCount < 10, categoryMovies.movies));
					fragment.switchTab(fragment.currentTab, false, false);
					break;
				}
				// When categories arrive without movies, the first page of the first category is
				// requested with tab "new". With no categories at all, only the content view is
				// shown.
				MovieFragment.requestFirstPage(fragment,
						((MovieCategory) MovieFragment.getCategoryList().get(0)).name, "new");
			}
			break;
		}
		case 6428521: {
			// movies of a single category
			if (!(msg.obj instanceof CategoryMovies)) {
				fragment.showError();
				break;
			}
			fragment.showContent();
			CategoryMovies categoryMovies = (CategoryMovies) msg.obj;
			int movieCount = categoryMovies.movies.size();
			fragment.currentChannel = MovieFragment.findCategory(categoryMovies.category);
			fragment.currentTab = categoryMovies.tab;
			MovieFragment.mergeCache(fragment, new MovieCache(categoryMovies.start, categoryMovies.end, movieCount < 10, categoryMovies.movies));
			fragment.switchTab(fragment.currentTab, false, false);
			break;
		}
		case 6428522: {
			// result of a book (arg2 == 2) or cancel request
			String movieId = (String) msg.obj;
			if (msg.arg1 == 0) {
				// On success (arg1 0) the stored state becomes 1 after a booking and 0 after a
				// cancellation; failures keep the old state and show a toast.
				MovieFragment.saveMovieState(movieId, msg.arg2 == 2 ? 1 : 0);
			} else if (msg.arg2 == 2) {
				MovieFragment.showToast(fragment,
						R.string.movie_book_fail);
			} else
				MovieFragment.showToast(fragment,
						R.string.movie_cancel_fail);
			// The pending mark is removed whatever the outcome, so the row leaves its progress
			// state even after a failure.
			MovieFragment.removePendingName(fragment, movieId);
			fragment.refreshList();
			break;
		}
		default:
			break;
		}
	}
}
