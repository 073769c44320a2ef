/*
 * Holds a download task record; the constructor sets only id, name, url and creation time, leaving
 * status, sizes, hashes and the remaining fields at their defaults.
 */
package com.cyvolio.downloadprovider.frame.thunder;

/**
 * 下载任务记录实体类
 */
public final class TaskRecord {

	public String taskId;
	public String taskName;
	public String taskUrl;
	
	public int status;
	public long fileSize;
	public String cid;
	public String taskHash;
	
	public String refUrl;
	public String suffix;
	
	public long createTime;
	public long updateTimeMillis;

	public TaskRecord(String id, String name, String url, long time) {
		taskId = id;
		taskName = name;
		taskUrl = url;
		createTime = time;
	}

}
