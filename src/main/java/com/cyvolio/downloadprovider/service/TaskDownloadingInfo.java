/*
 * Plain data holder filled field by field. Speeds are int and downloaded sizes are long, paired
 * per channel, and the explicit no-argument constructor leaves every number 0 until the engine
 * writes its figures.
 */
package com.cyvolio.downloadprovider.service;

/**
 * One running task's live figures from the engine (getAllTaskDownloadingInfo): speeds in bytes/s,
 * sizes in bytes, per channel.
 */
public class TaskDownloadingInfo {
	public int mDownloadSpeed;
	public long mDownloadedDlBytes;
	public int mOriginResSpeed;
	public long mOriginResDlBytes;
	public int mConnectedResourceCount;
	public int mAllResourceCount;
	public int mVipAccelerateChannelState;
	public int mVipAccelerateChannelErrorCode;
	public int mVipAccelerateChannelSpeed;
	public long mVipAccelerateChannelDownloadedSize;
	public int mVipAccelerateChannelResNum;
	public int mVipLiXianAccelerateState;
	public int mVipLiXianAccelerateSpeed;
	public long mVipLiXianAccelerateDownloadedSize;
	public int mVipLiXianAccelerateResNum;

	public TaskDownloadingInfo() {
	}
}
