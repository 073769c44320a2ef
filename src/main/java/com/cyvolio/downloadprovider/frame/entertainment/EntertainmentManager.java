/*
 * Keeps one shared instance, created lazily under the class lock, that records the wall-clock time
 * in milliseconds of the last channel load.
 */
package com.cyvolio.downloadprovider.frame.entertainment;

/**
 * 娱乐频道共享状态: 记录最近一次频道加载完成的时间
 */
public final class EntertainmentManager {

	private static EntertainmentManager instance;

	private long lastChannelLoadTime;

	public static synchronized EntertainmentManager getInstance() {
		if (instance == null) {
			instance = new EntertainmentManager();
		}
		return instance;
	}

	public synchronized void notifyChannelLoaded() {
		// Synchronized on the instance, so calls from several threads write one after another.
		lastChannelLoadTime = System.currentTimeMillis();
	}
}
