/*
 * Plain public fields; id and both sizes are long, so they hold values beyond the int range.
 */
package com.cyvolio.downloadprovider.remote.task;

/**
 * One file of a remote BT task.
 */
public final class SubTask {
	public long id;
	public String name;
	public String path;
	public long size;
	public long downloadedSize;
	public int status;
	public int errorCode;
}
