/*
 * A plain holder filled through setters, and only the code can be read back; a result whose code
 * was never set reads 0.
 */
package com.cyvolio.downloadprovider.vod.protocol;

/**
 * Answer of the canVod request: ret (0 means playable) and msg.
 */
public final class CanVodResult {
	private int code;
	private String message;

	public final int getCode() {
		return code;
	}

	public final void setCode(int code) {
		this.code = code;
	}

	public final void setMessage(String message) {
		this.message = message;
	}
}
