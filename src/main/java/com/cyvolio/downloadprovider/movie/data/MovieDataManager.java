/*
 * Keeps the channel list and the per-tab movie caches in one lazily created singleton.
 * setMovieState records a booking in MovieStateManager and then patches every cached copy.
 * loadData replays all recorded states onto the caches, so a booking made while the caches were
 * cleared or refilled shows up after a reload.
 */
package com.cyvolio.downloadprovider.movie.data;

import com.cyvolio.downloadprovider.movie.MovieCache;
import com.cyvolio.downloadprovider.movie.MovieCategory;
import com.cyvolio.downloadprovider.movie.MovieInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 片单频道与各频道标签页缓存 (key: 频道名 + 标签), 预约状态经 MovieStateManager 共享.
 */
public final class MovieDataManager {

	private static MovieDataManager instance;

	private final List<MovieCategory> categories = new ArrayList<MovieCategory>();
	private final Map<String, MovieCache> caches = new HashMap<String, MovieCache>();

	public static synchronized MovieDataManager getInstance() {
		if (instance == null) {
			instance = new MovieDataManager();
		}
		return instance;
	}

	/**
	 * Both getters return the live list and map rather than copies, and neither collection is
	 * synchronized, so callers fill and read them directly.
	 */
	public List<MovieCategory> getCategories() {
		return categories;
	}

	public Map<String, MovieCache> getCaches() {
		return caches;
	}

	/** state 1: 已预约, 0: 未预约 */
	public void setMovieState(String movieId, int state) {
		MovieStateManager.getInstance().updateState(movieId, state);
		applyState(movieId, state);
	}

	private void applyState(String movieId, int state) {
		for (MovieCache cache : caches.values()) {
			for (MovieInfo movie : cache.movies) {
				// Every cache is scanned, so a movie shown in several tabs is updated in each one;
				// cache.movies and every movie id must be non-null.
				if (movie.id.equals(movieId)) {
					movie.bookState = state;
				}
			}
		}
	}

	public void clear() {
		caches.clear();
	}

	/** 把别处(如用户中心)改过的预约状态同步到缓存 */
	public void loadData() {
		for (Map.Entry<String, Integer> entry : MovieStateManager.getInstance().getStates().entrySet()) {
			applyState(entry.getKey(), entry.getValue());
		}
	}
}
