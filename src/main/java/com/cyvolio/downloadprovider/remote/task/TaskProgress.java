/*
 * Plain mutable record of a state code starting at -1, acceleration figures, peer and upload
 * counts.
 */
package com.cyvolio.downloadprovider.remote.task;

public final class TaskProgress {
	public int state = -1;
	public long acceleratedSize = 0;

	public int accelerateSpeed = 0;
	public int peerCount = 0;

	public int usableState = 0;
	public int uploadCount = 0;
}
