/*
 * Wraps one PlaySource with its start point for passing to the player. Since it is Serializable,
 * PlaySource and PlayType must be Serializable too.
 */
package com.cyvolio.downloadprovider.vod;

import com.cyvolio.downloadprovider.vod.protocol.PlaySource;
import com.cyvolio.downloadprovider.vod.protocol.PlayType;

import java.io.Serializable;

/**
 * What the player is asked to play: the source (a local file or an online url) and where the play
 * was started from. playType is 1 for a local file, 0 for an online one.
 */
public final class PlayParams implements Serializable {
	public PlayType sourceType = PlayType.normal;
	public int playType;
	private final PlaySource playSource;

	public PlayParams(PlaySource playSource, PlayType sourceType) {
		this.playSource = playSource;
		// The constructor always replaces the normal default, even with null.
		this.sourceType = sourceType;
		// The source must not be null, because isLocal is read here; a local source gives 1.
		this.playType = playSource.isLocal ? 1 : 0;
	}

	public final PlaySource getPlaySource() {
		return playSource;
	}

	/** The episode now playing: the source itself, as episodes replace it when switched. */
	public final PlaySource getCurPlaySource() {
		return playSource;
	}
}
