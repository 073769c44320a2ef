// Stands in for the XLStat tracing library (com.cyvolio.stat.xlstat): an analytics service, so it
// only keeps the traces it is given and the user id they are made under.
package com.cyvolio.stat.xlstat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class XLStat {
	public static final List<String> traces = new ArrayList<String>();
	private static String userId = "";

	private XLStat() {
	}

	public static synchronized void traceEvent(int level, String name, Map<String, String> attributes) {
		traces.add(userId + " " + level + " " + name + " " + attributes);
	}

	public static synchronized void setUserId(String id) {
		userId = id == null ? "" : id;
	}
}
