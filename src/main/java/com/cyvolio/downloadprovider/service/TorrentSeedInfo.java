/*
 * A plain record with public fields and no logic; whoever fills it sets every value.
 */
package com.cyvolio.downloadprovider.service;

/**
 * One file listed in a torrent (getTorrentSeedInfos): its index, name, folder inside the torrent
 * and size, with the torrent's title.
 */
public class TorrentSeedInfo {
	public int mFileIndex;
	public String mFileName;
	public String mFilePath;
	public long mFileSize;
	public String mTitleName;

	public TorrentSeedInfo() {
	}
}
