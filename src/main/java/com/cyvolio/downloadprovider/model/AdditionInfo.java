/*
 * Plain per-task record that AdditionInfoStore turns into JSON and back; setHighSpeed stores its
 * flag as 1 or 0.
 */
package com.cyvolio.downloadprovider.model;

/**
 * What the app keeps about a task beside the engine's own record (AdditionInfoStore): channel
 * sizes, whether high speed and offline speed-up were used, ids, poster, seen and playable flags.
 */
public class AdditionInfo {
	public int taskId;
	public long originDownloadedSize;
	public int highSpeedDone;
	public long highSpeedDownloadedSize;
	public String cid;
	public String gcid;
	public String posterUrl;
	public String refUrl;
	public int seen;
	public int lixianSpeedDone;
	public int vodFlag;
	public int statValue;

	/**
	 * Only these four fields are set; the others start at 0 or null until assigned.
	 */
	public AdditionInfo(int taskId, long originDownloadedSize, int seen, int vodFlag) {
		this.taskId = taskId;
		this.originDownloadedSize = originDownloadedSize;
		this.seen = seen;
		this.vodFlag = vodFlag;
	}

	public void setHighSpeed(long downloadedSize, boolean done) {
		this.highSpeedDownloadedSize = downloadedSize;
		// The flag is kept as an int, true as 1 and false as 0, in the same form the store writes
		// and reads.
		this.highSpeedDone = done ? 1 : 0;
	}
}
