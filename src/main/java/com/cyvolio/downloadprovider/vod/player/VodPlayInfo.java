/*
 * Adds two public fields to VideoResource and no behaviour; both start null until they are set.
 */
package com.cyvolio.downloadprovider.vod.player;

import com.cyvolio.downloadprovider.vod.protocol.VideoResource;

/**
 * A video to play with the list it was picked from: the media id the list gives it and its source.
 */
public class VodPlayInfo extends VideoResource {
	public String mediaId;
	public VodSource source;
}
