// Stands in for the statistics library's action tracker (com.cyvolio.statistics.tracking): an
// analytics service, so it only keeps the actions it is given.
package com.cyvolio.statistics.tracking;

import java.util.ArrayList;
import java.util.List;

public final class ActionTracker {
	public static final List<String> actions = new ArrayList<String>();

	private ActionTracker() {
	}

	public static synchronized void trackLocalPlay() {
		actions.add("localPlay");
	}

	public static synchronized void trackOnlinePlay(String fileName, String resourceName) {
		actions.add("onlinePlay " + fileName + " " + resourceName);
	}

	public static synchronized void trackFeature(String feature) {
		actions.add("feature " + feature);
	}

	public static synchronized void trackChannel(String channel) {
		actions.add("channel " + channel);
	}
}
