/*
 * Filter values; CloudClickListener maps the all-file button to all and the phone-file button to
 * video.
 */
package com.cyvolio.downloadprovider.frame.cloud;

/**
 * 筛选状态
 */
public enum CloudFilterType {
	all, video;
}
