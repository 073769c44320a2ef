// Stands in for the analytics library's event (com.cyvolio.analytics); the same event as the
// statistics library's, so either reaches the same reporters.
package com.cyvolio.analytics;

public class StatEvent extends com.cyvolio.statistics.StatEvent {
	public StatEvent(String id) {
		super(id);
	}
}
