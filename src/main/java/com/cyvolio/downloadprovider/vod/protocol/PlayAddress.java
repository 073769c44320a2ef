/*
 * A playback URL paired with an integer priority.
 */
package com.cyvolio.downloadprovider.vod.protocol;

import java.io.Serializable;

public final class PlayAddress implements Serializable {
	public String url;
	public int priority;
}
