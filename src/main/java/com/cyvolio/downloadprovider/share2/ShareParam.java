/*
 * A plain data object with public fields and no logic; the share code fills and reads it directly.
 */
package com.cyvolio.downloadprovider.share2;

/**
 * What is shared of one file: filled from the task, read by the WeChat share and its report.
 */
public class ShareParam {
	public String fileName;
	public long fileSize;
	public String fileUrl;
	public String fileCid;
	public String fileGcid;
	/** The link the share points at (the task's url, or its gcid link). */
	public String extUrl;
	/** Shown instead of the file name when set. */
	public String title;
	public int taskId;
	public String appName;
	public String posterUrl;
}
