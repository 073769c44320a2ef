/*
 * A single-method callback that hands back the sent request with the answer, so one listener can
 * serve several queries.
 */
package com.cyvolio.downloadprovider.vod.protocol;

/**
 * Gets a batch query's outcome: errorCode 0 when the request went through, reqRtn the server's
 * ret, the request sent and the parsed answer (null on failure).
 */
public interface QueryResultListener {
	void onQueryResult(int errorCode, int reqRtn, QueryRequest req, QueryResponse rtn);
}
