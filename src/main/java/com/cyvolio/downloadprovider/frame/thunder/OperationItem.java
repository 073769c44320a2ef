/*
 * A plain holder of public mutable fields. The constructor fills six of them, and the rest keep
 * Java defaults (null or 0) until something sets them.
 */
package com.cyvolio.downloadprovider.frame.thunder;

/**
 * 运营推荐项 (PersonalRecom res.list)
 */
public final class OperationItem {

	public String name;
	public String imageUrl;
	public String url;
	public long startTime; // 推荐时间
	public String title;
	public String description;
	public int onTop;
	public long serverTime;
	public int resType;
	public String packageName;
	public String versionCode;
	public int layout;
	public int label;
	public long fileSize;

	public OperationItem(String name, String imageUrl, String url, long recomTime, String title,
			String description) {
		this.name = name;
		this.imageUrl = imageUrl;
		this.url = url;
		// The constructor's recomTime argument is stored as startTime.
		this.startTime = recomTime;
		this.title = title;
		this.description = description;
	}
}
