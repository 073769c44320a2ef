package com.cyvolio.downloadprovider.model;

/**
 * Where a new task comes from, given with a create request: the source kind (fromType, e.g. 2
 * browser, 3 manual, 30 resource), the link, its referring page, and the list position to insert
 * the task at.
 */
public class TaskInfo2 {
	public int pageType;
	public int fromType;
	public String url;
	public String refUrl;
	public int position;

	public TaskInfo2() {
	}

	public TaskInfo2(int fromType, String url, String refUrl) {
		this.fromType = fromType;
		this.url = url;
		this.refUrl = refUrl;
	}

	public TaskInfo2(int pageType, int fromType, String url, String refUrl) {
		this(fromType, url, refUrl);
		this.pageType = pageType;
	}
}
