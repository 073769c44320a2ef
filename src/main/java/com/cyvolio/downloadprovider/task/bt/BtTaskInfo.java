/*
 * Plain data for a BT task to be created, with public fields that callers fill in directly and no
 * checks of its own.
 */
package com.cyvolio.downloadprovider.task.bt;

import android.os.Handler;

/**
 * A BT task to be created: the torrent, the task name, the chosen file indexes, whether it waits
 * for a manual start, and the handler told of the result.
 */
public class BtTaskInfo {
	public String mTorrentPath;
	public String mFileName;
	public String mCookie;
	public int[] mFileSelected;
	public boolean mIsManualStart;
	public Handler mListener;
}
