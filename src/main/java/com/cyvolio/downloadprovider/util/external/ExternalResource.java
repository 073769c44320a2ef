/*
 * Plain holder. ExternalResourceManager resolves playUrl, keys the pending request by it, and
 * reports sourceId and title back.
 */
package com.cyvolio.downloadprovider.util.external;

/**
 * A resource another site holds: its page (playUrl), its id there, title, source type and whether
 * it was shared in a group.
 */
public final class ExternalResource {
	public String sourceType;
	public boolean fromGroup;
	public String playUrl;
	public String sourceId;
	public String title;
}
