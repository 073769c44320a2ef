/*
 * Plain data object with public fields and no behaviour. ThunderBrowserActivity passes a new one,
 * with its fields unset, alongside the links it finds on a page.
 */
package com.cyvolio.downloadprovider.web;

/**
 * What the sniff panel knows of the page its resources came from: sniffType 2 offers them for
 * playing, else for download; a detail page (SniffDetailInfo) also describes the work.
 */
public class SniffMessage {
	public int sniffType;
	/** 1 puts a summary row of the page above the resources. */
	public int displayMode;
	/** 1 a video (show time, actors), 2 a text (recommendations, author). */
	public int type;
	/** 2 plays a video in the cloud instead of downloading it. */
	public int playMode;
	public String posterUrl;
	public String title;
	public String showTime;
	public String actors;
	/**
	 * Starts at -1 rather than 0, which keeps "no count given" apart from a real count of zero.
	 */
	public int recommendCount = -1;
	public String author;
	public String statId;
	public String statSource;
}
