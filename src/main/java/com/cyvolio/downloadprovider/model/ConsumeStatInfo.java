/*
 * Data for one consume report entry: public fields the caller sets, plus the refresh flag turned
 * into the text the report uses.
 */
package com.cyvolio.downloadprovider.model;

/**
 * One consumed resource for the consume report (event 2018).
 */
public class ConsumeStatInfo extends StatInfo {
	public String consumeType;
	public String module;
	public String resId;
	public String resType;
	public long refreshTime;
	public boolean autoRefresh;
	public String collector;
	public String category;

	/** "auto" for a refresh the app made itself, "manual" for one the user asked for. */
	public String getRefreshMode() {
		return autoRefresh ? "auto" : "manual";
	}
}
