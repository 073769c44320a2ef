/*
 * Two stream formats; VideoResource starts with flv until a caller sets another.
 */
package com.cyvolio.downloadprovider.vod.protocol;

/**
 * Stream format asked of the play server: flv sends platform 0, mp4 platform 2.
 */
public enum VideoFormat {
	flv,
	mp4
}
