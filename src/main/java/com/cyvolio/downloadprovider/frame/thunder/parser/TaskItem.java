/*
 * Download task fields sent by RecommendRequest.submitPersonalRecom as one downtask entry.
 */
package com.cyvolio.downloadprovider.frame.thunder.parser;

/**
 * 下载项实体类
 */
public final class TaskItem {

	public String url;
	public String refUrl;
	public String cid;
	public String gcid;
	public String fileSize;
	public String name;
	public String suffix;
	public int status;

	public TaskItem(String url, String refer, String cid, String gcid, String size, String name,
			String suffix, int status) {
		// Every null string argument becomes empty, so the JSON entry carries "" rather than
		// dropping the key.
		this.url = (url == null ? "" : url);
		this.refUrl = (refer == null ? "" : refer);
		this.cid = (cid == null ? "" : cid);
		this.gcid = (gcid == null ? "" : gcid);
		this.fileSize = (size == null ? "" : size);
		this.name = (name == null ? "" : name);
		this.suffix = (suffix == null ? "" : suffix);
		this.status = status;
	}

}
