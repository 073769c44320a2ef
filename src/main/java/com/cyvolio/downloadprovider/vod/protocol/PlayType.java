/*
 * Its constants are plain names with no fields, so each is known only by name or ordinal.
 */
package com.cyvolio.downloadprovider.vod.protocol;

/**
 * Where a playback was started from; reported with the play statistics.
 */
public enum PlayType {
	local_appinner,
	local_system,
	normal,
	webpage,
	lixian,
	cloudlist,
	vod_history
}
