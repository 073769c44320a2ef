/*
 * Plain holder for one task's state, error code, times, sizes, progress, file name, url and
 * Segment list.
 */
package com.cyvolio.downloadprovider.frame.thunder;

import java.util.List;

/**
 * 任务
 */
public final class TaskDetail {

	public int errorCode;
	public int state;
	public long createTime;
	public long updateTime;
	public long fileSize;
	public long completedSize;
	public int progress;
	public String fileName;
	public String url;
	public List<Segment> segments;

}
