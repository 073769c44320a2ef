// Stands in for the analytics library's event helper (com.cyvolio.analytics.stat): an analytics
// service, so it only keeps the events it is given.
package com.cyvolio.analytics.stat;

import java.util.ArrayList;
import java.util.List;

public final class StatHelper {
	public static final List<String> events = new ArrayList<String>();

	private StatHelper() {
	}

	public static synchronized void trackEvent(String name) {
		events.add(name);
	}
}
