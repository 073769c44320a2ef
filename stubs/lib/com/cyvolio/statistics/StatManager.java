// Stands in for the statistics library's reporter (com.cyvolio.statistics): an analytics service,
// so it only keeps the events it is given.
package com.cyvolio.statistics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class StatManager {
	private static StatManager instance;

	public final List<String> events = new ArrayList<String>();

	public static synchronized StatManager getInstance(Context context) {
		if (instance == null) {
			instance = new StatManager();
		}
		return instance;
	}

	public synchronized void report(StatEvent event) {
		events.add(event.toString());
	}
}
