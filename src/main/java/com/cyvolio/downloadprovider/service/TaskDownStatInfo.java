/*
 * Plain statistics holder. deepCopy copies every field from another instance, so a snapshot can be
 * kept without sharing the object. The two version strings are copied by reference.
 */
package com.cyvolio.downloadprovider.service;

/**
 * A task's download statistics as the engine reports them (gettaskstatinfo fills the engine's
 * mTaskDownStatInfo), with both engine versions; sizes in bytes, times in ms.
 */
public class TaskDownStatInfo {
	public long createTime;
	public long beginTime;
	public long downloadTime;
	public long zeroSpeedTime;
	public long checksumTime;
	public long firstByteArriveTime;
	public long totalDownloadSize;
	public long orisrvDownloadSize;
	public long altsrvDownloadSize;
	public long hscDownloadSize;
	public long p2pDownloadSize;
	public long lixianDownloadSize;
	public int percent;
	public String etVersion;
	public String etmVersion;

	/**
	 * A null argument throws NullPointerException at the first read. Any field added to the class
	 * must be added here too, or copies will miss it.
	 */
	public void deepCopy(TaskDownStatInfo other) {
		createTime = other.createTime;
		beginTime = other.beginTime;
		downloadTime = other.downloadTime;
		zeroSpeedTime = other.zeroSpeedTime;
		checksumTime = other.checksumTime;
		firstByteArriveTime = other.firstByteArriveTime;
		totalDownloadSize = other.totalDownloadSize;
		orisrvDownloadSize = other.orisrvDownloadSize;
		altsrvDownloadSize = other.altsrvDownloadSize;
		hscDownloadSize = other.hscDownloadSize;
		p2pDownloadSize = other.p2pDownloadSize;
		lixianDownloadSize = other.lixianDownloadSize;
		percent = other.percent;
		etVersion = other.etVersion;
		etmVersion = other.etmVersion;
	}
}
