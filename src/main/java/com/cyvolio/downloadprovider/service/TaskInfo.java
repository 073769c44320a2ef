/*
 * Holds one download task's engine-reported state and the app's side data, and tracks how long the
 * task has run. deepCopy makes snapshots: every field is copied, but only mFileSelected gets its
 * own array. AdditionInfo, VideoFormat and the Handler stay shared with the source.
 * enterTaskTiming and exitTaskTiming bracket each run, and getTaskTotalTime adds any run still
 * open. syncAdditionInfo has to be called after the engine fields change, because mAdditionInfo
 * only holds a copy of them.
 */
package com.cyvolio.downloadprovider.service;

import android.os.Handler;
import android.os.SystemClock;

import com.cyvolio.downloadprovider.model.AdditionInfo;
import com.cyvolio.downloadprovider.vod.protocol.VideoFormat;

/**
 * One download task as the service shows it: what the engine reports (state, sizes, speeds per
 * channel) plus what the app keeps beside it (AdditionInfo). States: 0 waiting, 1 running, 2
 * paused, 3 success, 4 failed, 5 deleted. Types: 0 url, 1 BT, 4 ed2k.
 */
public class TaskInfo {
	public int mTaskId;
	public int mTaskState;
	public int mTaskType;
	public long mTaskFailedCode;
	public String mFileName;
	public String mFilePath;
	public long mFileSize;
	public long mTempFileSize;
	public long mDownloadedSize;
	public String mFileSizeString;
	public String mUrl;
	public String mRefUrl;
	public String cookie;
	public String cid;
	public String gcid;
	public String mPosterUrl;
	public String mTorrentPath;
	public int[] mFileSelected;
	public long mStartTime;
	public boolean mIsManualStart;
	public int mTaskReportType;
	public String mXlTwoDimensionCodeFrom;
	public String mAppName;
	public int mAppInstalledType;
	/** Answered once by the engine with the result of the request it came with. */
	public Handler mListener;
	public boolean mIsOperating;
	public int mSeen;
	public int isLiXianSpeedDone;
	public int mCanVodFlag;
	public VideoFormat mVodFormat;
	public AdditionInfo mAdditionInfo;

	public int mDownloadSpeed;
	public int mHighestSpeed;
	public boolean mHasSpeed;
	public boolean mHasOrigionalSpeed;
	public boolean mNeedAutoAccelerate;
	public int mConnectedResourceCount;
	public int mAllResourceCount;
	public boolean mIsResRare;
	public int mOriginalChannelSpeed;
	public long mOriginalChannelDownloadedSize;
	public long mLastTimeTmpOriginSize;
	public int mAcceleratedChannelSpeed;
	public long mAcceleratedChannelDownloadedSize;
	public boolean mIsHighSpeedDone;
	public boolean mHighSpeedChannelUseable;
	public int mHighSpeedChannelState;
	public int mHighSpeedChannelSpeed;
	public int mHighSpeedChannelErrorCode;
	public int mHighSpeedChannelResNum;
	public long mHighSpeedChannelDownloadedSize;
	public long mLastHighSpeedChannelDownloadedSize;
	public int mVipLiXianAccelerateState;
	public int mVipLiXianAccelerateSpeed;
	public int mVipLiXianAccelerateResNum;
	public long mVipLiXianAccelerateDownloadedSize;

	/** Running time in ms before the current run, and the uptime the current run began (0: none). */
	private long mRunTime;
	private long mRunStart;

	public TaskInfo() {
	}

	public TaskInfo(TaskInfo other) {
		// Starts from all defaults, then takes every field of other; other must not be null.
		deepCopy(other);
	}

	public void deepCopy(TaskInfo o) {
		mTaskId = o.mTaskId;
		mTaskState = o.mTaskState;
		mTaskType = o.mTaskType;
		mTaskFailedCode = o.mTaskFailedCode;
		mFileName = o.mFileName;
		mFilePath = o.mFilePath;
		mFileSize = o.mFileSize;
		mTempFileSize = o.mTempFileSize;
		mDownloadedSize = o.mDownloadedSize;
		mFileSizeString = o.mFileSizeString;
		mUrl = o.mUrl;
		mRefUrl = o.mRefUrl;
		cookie = o.cookie;
		cid = o.cid;
		gcid = o.gcid;
		mPosterUrl = o.mPosterUrl;
		mTorrentPath = o.mTorrentPath;
		// Cloned so that selecting sub-files on the copy leaves the source's selection untouched;
		// a null selection stays null.
		mFileSelected = o.mFileSelected == null ? null : o.mFileSelected.clone();
		mStartTime = o.mStartTime;
		mIsManualStart = o.mIsManualStart;
		mTaskReportType = o.mTaskReportType;
		mXlTwoDimensionCodeFrom = o.mXlTwoDimensionCodeFrom;
		mAppName = o.mAppName;
		mAppInstalledType = o.mAppInstalledType;
		mListener = o.mListener;
		mIsOperating = o.mIsOperating;
		mSeen = o.mSeen;
		isLiXianSpeedDone = o.isLiXianSpeedDone;
		mCanVodFlag = o.mCanVodFlag;
		mVodFormat = o.mVodFormat;
		// Shared, not copied: a later syncAdditionInfo on either object writes into the same
		// AdditionInfo.
		mAdditionInfo = o.mAdditionInfo;
		mDownloadSpeed = o.mDownloadSpeed;
		mHighestSpeed = o.mHighestSpeed;
		mHasSpeed = o.mHasSpeed;
		mHasOrigionalSpeed = o.mHasOrigionalSpeed;
		mNeedAutoAccelerate = o.mNeedAutoAccelerate;
		mConnectedResourceCount = o.mConnectedResourceCount;
		mAllResourceCount = o.mAllResourceCount;
		mIsResRare = o.mIsResRare;
		mOriginalChannelSpeed = o.mOriginalChannelSpeed;
		mOriginalChannelDownloadedSize = o.mOriginalChannelDownloadedSize;
		mLastTimeTmpOriginSize = o.mLastTimeTmpOriginSize;
		mAcceleratedChannelSpeed = o.mAcceleratedChannelSpeed;
		mAcceleratedChannelDownloadedSize = o.mAcceleratedChannelDownloadedSize;
		mIsHighSpeedDone = o.mIsHighSpeedDone;
		mHighSpeedChannelUseable = o.mHighSpeedChannelUseable;
		mHighSpeedChannelState = o.mHighSpeedChannelState;
		mHighSpeedChannelSpeed = o.mHighSpeedChannelSpeed;
		mHighSpeedChannelErrorCode = o.mHighSpeedChannelErrorCode;
		mHighSpeedChannelResNum = o.mHighSpeedChannelResNum;
		mHighSpeedChannelDownloadedSize = o.mHighSpeedChannelDownloadedSize;
		mLastHighSpeedChannelDownloadedSize = o.mLastHighSpeedChannelDownloadedSize;
		mVipLiXianAccelerateState = o.mVipLiXianAccelerateState;
		mVipLiXianAccelerateSpeed = o.mVipLiXianAccelerateSpeed;
		mVipLiXianAccelerateResNum = o.mVipLiXianAccelerateResNum;
		mVipLiXianAccelerateDownloadedSize = o.mVipLiXianAccelerateDownloadedSize;
		// The timing pair is copied as it is, so a copy taken mid-run keeps counting from the same
		// start.
		mRunTime = o.mRunTime;
		mRunStart = o.mRunStart;
	}

	/** The task starts running: its running time counts from now. */
	public void enterTaskTiming() {
		// A second call while already running keeps the first start, so no stretch of time is
		// counted twice.
		if (mRunStart == 0) {
			mRunStart = SystemClock.elapsedRealtime();
		}
	}

	/** The task stops running: the run is added to its running time. */
	public void exitTaskTiming() {
		// Example: started at uptime 10000 and stopped at 25500 adds 15500 ms. A second call does
		// nothing, because mRunStart is back to 0.
		if (mRunStart != 0) {
			mRunTime += SystemClock.elapsedRealtime() - mRunStart;
			mRunStart = 0;
		}
	}

	/** Seconds the task has been running, over all its runs so far. */
	public int getTaskTotalTime() {
		// Adds the open run without closing it. Example: 15500 ms stored plus 4700 ms running
		// gives 20200, returned as 20 because the division truncates.
		long total = mRunTime;
		if (mRunStart != 0) {
			total += SystemClock.elapsedRealtime() - mRunStart;
		}
		return (int) (total / 1000);
	}

	public void updateHighestSpeed(int speed) {
		// Keeps the largest value seen; lower or equal speeds leave it unchanged.
		if (speed > mHighestSpeed) {
			mHighestSpeed = speed;
		}
	}

	/** A running task on a working network that has reached no resource is short of sources. */
	public void checkLinkedResRare(boolean running, boolean hasNetwork) {
		// Recomputed on every call, so the flag clears as soon as the task stops, loses the
		// network, gets speed or connects to one resource.
		mIsResRare = running && hasNetwork && mHasSpeed == false && mConnectedResourceCount == 0;
	}

	/** Copies what the app keeps beside the engine's record into mAdditionInfo. */
	public void syncAdditionInfo() {
		if (mAdditionInfo == null) {
			// Made on first use from the current values; the lines below write the same four
			// values again, so both paths end with equal fields.
			mAdditionInfo = new AdditionInfo(mTaskId, mOriginalChannelDownloadedSize, mSeen, mCanVodFlag);
		}
		AdditionInfo a = mAdditionInfo;
		a.taskId = mTaskId;
		a.originDownloadedSize = mOriginalChannelDownloadedSize;
		a.setHighSpeed(mHighSpeedChannelDownloadedSize, mIsHighSpeedDone);
		a.cid = cid;
		a.gcid = gcid;
		a.posterUrl = mPosterUrl;
		a.refUrl = mRefUrl;
		a.seen = mSeen;
		a.lixianSpeedDone = isLiXianSpeedDone;
		a.vodFlag = mCanVodFlag;
	}
}
