/*
 * Holds the booking states that screens share, in a map guarded by this object's lock.
 */
package com.cyvolio.downloadprovider.movie.data;

import java.util.HashMap;
import java.util.Map;

/**
 * 电影预约状态 (movie id -> booking state: 1 booked, 0 not booked)
 */
public final class MovieStateManager {

	private static MovieStateManager instance;

	private final Map<String, Integer> states = new HashMap<String, Integer>();

	public static synchronized MovieStateManager getInstance() {
		if (instance == null) {
			instance = new MovieStateManager();
		}
		return instance;
	}

	public synchronized void updateState(String movieId, int state) {
		// Null ids are ignored, and a repeated id overwrites its earlier state.
		if (movieId != null) {
			states.put(movieId, state);
		}
	}

	public synchronized Map<String, Integer> getStates() {
		// Returns a copy, so callers can iterate it without holding the lock.
		return new HashMap<String, Integer>(states);
	}
}
