/*
 * Plain mutable record of a state code, accelerated speed and size, and failed, waiting and paused
 * counts.
 */
package com.cyvolio.downloadprovider.remote.task;

public final class TaskCounters {
	public int state = 0;
	public int accelerateSpeed = 0;
	public long acceleratedSize = 0;

	public int failedCount = 0;
	public int waitingCount = 0;
	public int pausedCount = 0;
}
