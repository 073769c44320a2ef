/*
 * Plain data holder for one playback history entry, with one check on its infoHash field.
 */
package com.cyvolio.downloadprovider.vod.playlist;

public final class HistoryItem
{
	String gcid;
	String cid;
	String srcUrl;
	String fileName;     
	long fileSize;
	String from;
	String infoHash;
	String urlHash;
	long duration;
	long createTime;
	
	public final boolean isBt()
	{
		// Null and empty infoHash both give false, so any non-empty hash marks the entry as Bt.
		return infoHash != null && infoHash.length() > 0;
	}
}
