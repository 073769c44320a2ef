// Stands in for the statistics library's event (com.cyvolio.statistics): an id and its fields.
package com.cyvolio.statistics;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatEvent {
	public final String id;
	public final Map<String, Object> fields = new LinkedHashMap<String, Object>();

	public StatEvent(String id) {
		this.id = id;
	}

	public StatEvent put(String key, Object value) {
		fields.put(key, value);
		return this;
	}

	public void remove(String key) {
		fields.remove(key);
	}

	@Override
	public String toString() {
		return id + fields;
	}
}
