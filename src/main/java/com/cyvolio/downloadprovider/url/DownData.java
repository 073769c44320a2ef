/*
 * Holds what is known about one resource as public fields with no logic, which list and engine
 * code read and write directly.
 */
package com.cyvolio.downloadprovider.url;

/**
 * One downloadable resource: a link found on a page or handed over by a list, with what is known
 * about it before a task is made from it. The sniff list also keeps its row state here.
 */
public class DownData {
	public String url;
	/** The address first given, before any rewriting of url. */
	public String originUrl;
	public String refUrl;
	/** The file name. */
	public String name;
	public String title;
	public long fileSize;
	/** Where in the task list the engine inserts it. */
	public int position;
	public String cid;
	public String gcid;
	public String hash;
	public String path;
	public String format;
	public int fileType;
	public String packageName;
	public String iconUrl;
	public String resourceId;
	/**
	 * The three info texts start empty rather than null, so a reader gets a string even when
	 * nothing was filled in.
	 */
	public String info1 = "";
	public String info2 = "";
	public String updateTime = "";
	/** Set once the sniff panel has worked out its type and whether a task exists for it. */
	public boolean checked;
	public boolean taskExist;
	public boolean downloaded;
	/** The sniff list shows the name on one line until the row is tapped. */
	public boolean collapsed = true;

	public DownData() {
	}

	/**
	 * Fills only these four fields; url, originUrl and the rest stay null, zero or false until
	 * set.
	 */
	public DownData(String name, String refUrl, long fileSize, int position) {
		this.name = name;
		this.refUrl = refUrl;
		this.fileSize = fileSize;
		this.position = position;
	}
}
