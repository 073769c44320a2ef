package com.cyvolio.downloadprovider.remote.task;

/**
 * Mutable progress holder; state starts at -1 and every count at zero.
 */
public final class TaskProgress {
	public int state = -1;
	public long size = 0;

	public int connectCount = 0;
	public int peerCount = 0;

	public int downloadCount = 0;
	public int uploadCount = 0;
}
