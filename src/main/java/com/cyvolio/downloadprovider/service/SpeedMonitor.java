/*
 * The only state used in judging is the stored limit. checkNetwork rules out the cases it cannot
 * judge, then sums mDownloadSpeed over the running tasks and compares the total with BAD_SPEED.
 */
package com.cyvolio.downloadprovider.service;

import java.util.List;

/**
 * Judges the network from the running tasks' speeds: bad when tasks run on a network but together
 * get less than BAD_SPEED, good when they get more, unknown when there is nothing to judge or the
 * user's speed limit keeps them slow. The engine times how long a bad network lasts.
 */
public class SpeedMonitor {
	/** Bytes per second below which the running tasks are starved. */
	static final int BAD_SPEED = 10 * 1024;

	/** Uptime (ms) a bad network was first seen, 0 while it is not. */
	long badNetworkStartTime;
	/** KB/s; -1 for none. */
	private int speedLimit = -1;

	void setSpeedLimit(int speedLimit) {
		this.speedLimit = speedLimit;
	}

	/** -1 bad, 1 good, 0 unknown. */
	int checkNetwork(List<TaskInfo> running, int netType) {
		if (running == null || running.isEmpty() || netType == -1) {
			return 0;
		}
		// The limit is in KB/s and is scaled to bytes. For example, a 10 KB/s limit gives 10240,
		// which is not above BAD_SPEED, so the answer is 0.
		if (speedLimit > 0 && speedLimit * 1024 <= BAD_SPEED) {
			return 0;
		}
		long speed = 0;
		for (TaskInfo info : running) {
			speed += info.mDownloadSpeed;
		}
		// The speeds are summed in a long. For example, 4000 + 5000 B/s gives 9000, below 10240,
		// so the answer is -1.
		return speed < BAD_SPEED ? -1 : 1;
	}
}
