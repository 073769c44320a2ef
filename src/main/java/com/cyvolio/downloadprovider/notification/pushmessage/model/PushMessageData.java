/*
 * Mutable holder for a named file path with a total size, a count, a checked flag and its download
 * tasks.
 */
package com.cyvolio.downloadprovider.notification.pushmessage.model;

import com.cyvolio.downloadprovider.url.DownData;

import java.util.ArrayList;

public final class PushMessageData {
	public String filePath;
	public String name;
	public long totalSize;
	public int count;
	public boolean checked;
	public ArrayList<DownData> downloadTasks = new ArrayList<DownData>();
}
