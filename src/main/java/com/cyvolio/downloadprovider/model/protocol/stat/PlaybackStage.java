package com.cyvolio.downloadprovider.model.protocol.stat;

/**
 * Reordering these constants needs no change in PlaybackSwitchMaps, which maps by name.
 */
public enum PlaybackStage {

	/**
	 * 播放时长
	 */
	play,
	/**
	 * 缓冲(非第一次)
	 */
	buffer,
	/**
	 * 第一次缓冲
	 */
	first_buffer,
	/**
	 * 使用
	 */
	vod_use
}
