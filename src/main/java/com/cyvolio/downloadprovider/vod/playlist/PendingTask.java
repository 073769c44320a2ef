/*
 * A parsed history page held back until every sub-info id in pendingRequestIds has answered.
 */
package com.cyvolio.downloadprovider.vod.playlist;

import java.util.HashSet;

final class PendingTask
{
	public int requestId;
	public HistoryResult result;
	public HashSet<Integer> pendingRequestIds = new HashSet<Integer>();
}
