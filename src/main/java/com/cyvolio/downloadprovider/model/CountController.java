/*
 * Holder for one task's counted figures; TaskCountManager creates, caches and persists its
 * TaskCountInfo instances.
 */
package com.cyvolio.downloadprovider.model;

/**
 * Per-task figures the detail screen shows after the fact: the highest speed seen and the time the
 * task finished (ms, 0 while unfinished). TaskCountManager keeps them.
 */
public class CountController {

	public static class TaskCountInfo {
		public long maxSpeed;
		/**
		 * Zero means not finished; TaskCountManager sets it only while it is still zero.
		 */
		private long finishTime;

		public long getFinishTime() {
			return finishTime;
		}

		public void setFinishTime(long finishTime) {
			this.finishTime = finishTime;
		}
	}
}
