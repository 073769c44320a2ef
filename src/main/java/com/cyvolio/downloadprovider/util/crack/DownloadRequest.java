/*
 * Only url is sent to the service; the source fields and firstPlay ride back unchanged to the
 * callback.
 */
package com.cyvolio.downloadprovider.util.crack;

/**
 * An episode page to resolve into a play address, with the source it belongs to; it comes back
 * with the answer.
 */
public final class DownloadRequest {
	public String sourceInfo;
	public String sourceParam;
	public String sourceId;
	public String url;
	public boolean firstPlay;
}
