/*
 * A plain mutable holder. VodProtocol.query copies each field into one batch item and later
 * matches the answer back by taskId.
 */
package com.cyvolio.downloadprovider.vod.protocol;

/**
 * One source of a batch query, named by the task it belongs to.
 */
public final class UnitQueryRequest {
	public int taskId;
	public String cid;
	public String gcid;
	public long fileSize;
	public String url;
}
