package com.cyvolio.downloadprovider.model.protocol.stat;

/**
 * 播放结果
 */
public enum PlaybackResult {

	/**
	 * 成功
	 */
	success,
	/**
	 * 失败
	 */
	failed
}
