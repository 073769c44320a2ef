/*
 * Mutable value object; the no-argument constructor leaves word empty, time 0 and type -1, the
 * same defaults getRecords uses for missing values.
 */
package com.cyvolio.downloadprovider.search;

/**
 * One search in the history: the word, its resource type and when it was searched. The blank
 * record is the adapter's clear-history row.
 */
public final class SearchRecord {
	public String word = "";
	public long time;
	public int type = -1;

	public SearchRecord() {
	}

	public SearchRecord(String word, long time, int type) {
		this.word = word;
		this.time = time;
		this.type = type;
	}
}
