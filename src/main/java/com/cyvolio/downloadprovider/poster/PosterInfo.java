/*
 * Has plain public fields and no logic; every field starts at 0 or null.
 */
package com.cyvolio.downloadprovider.poster;

/**
 * A request's outcome as posted to a handler.
 */
public final class PosterInfo {
	public int errorCode;
	public int requestId;
	public Object userData;
	public Object response;
	public Object result;
	public String key;
	public Object extra;
}
