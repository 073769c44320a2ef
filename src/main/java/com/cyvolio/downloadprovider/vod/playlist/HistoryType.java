/*
 * History filter given to requestHistory, which maps each value to a server type string.
 */
package com.cyvolio.downloadprovider.vod.playlist;

public enum HistoryType
{
	ALL,
	NOT_PLAY,
	HAD_PLAY,
	HIDDEN
}
