/*
 * Holder for ResourceReportParser output; the ids stay 0 unless returnCode is 0.
 */
package com.cyvolio.downloadprovider.model.protocol.recommend;

public final class ResourceReportResult {
	public int returnCode;
	public String errorReason;
	public long groupID;
	public long resourceID;
}
