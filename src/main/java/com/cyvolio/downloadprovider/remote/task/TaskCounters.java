package com.cyvolio.downloadprovider.remote.task;

/**
 * Plain per-state task counts plus a byte total, all starting at zero.
 */
public final class TaskCounters {
	public int runningCount = 0;
	public int completedCount = 0;
	public long totalBytes = 0;

	public int failedCount = 0;
	public int waitingCount = 0;
	public int pausedCount = 0;
}
