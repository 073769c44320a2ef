/*
 * Mutable description of a task's origin. The constructors fill only the source kind, the links
 * and optionally pageType; every other field keeps its default (0, null or false) until the caller
 * sets it.
 */
package com.cyvolio.downloadprovider.model;

/**
 * Where a new task comes from, given with a create request and reported by the statistics: the
 * source kind (fromType, e.g. 2 browser, 3 manual, 30 resource) and what that source tells about
 * it, the link, its referring page, and the list position to insert the task at.
 */
public class TaskInfo2 {
	public int pageType;
	public int fromType;
	public String url;
	public String refUrl;
	public int position;
	public String suffix;
	public boolean scanFlag;
	public String browserType;
	public String snifferFlag;
	public int snifferPageType;
	public String hubType;
	public long pushId;
	public int searchFlag;
	public String searchType;
	public int actionType;
	public boolean isUserClick;
	public String title;
	public String originUrl;
	public String videoItem;
	public String playInfo;
	/**
	 * A Boolean object, so null stays distinct from false as a value that was never given.
	 */
	public Boolean downloadEnabled;
	public String playVideoUrl;
	public String mediaUrl;
	public String rawFileInfo;
	public String selectInfo;
	public String selectResult;
	/** The page the task was started from. */
	public String pageUrl;
	public String pageTitle;

	public TaskInfo2() {
	}

	public TaskInfo2(int fromType, String url, String refUrl) {
		this.fromType = fromType;
		this.url = url;
		this.refUrl = refUrl;
	}

	/**
	 * Chains to the three-argument form first, then adds pageType.
	 */
	public TaskInfo2(int pageType, int fromType, String url, String refUrl) {
		this(fromType, url, refUrl);
		this.pageType = pageType;
	}
}
