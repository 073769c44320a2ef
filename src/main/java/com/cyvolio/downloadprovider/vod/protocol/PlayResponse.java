/*
 * An immutable value whose constructor is package-private, so only this package builds one; others
 * read it through getResult.
 */
package com.cyvolio.downloadprovider.vod.protocol;

/**
 * Answer of a single play request: the server's ret (0 playable).
 */
public final class PlayResponse {
	private final int result;

	PlayResponse(int result) {
		this.result = result;
	}

	public final int getResult() {
		return result;
	}
}
