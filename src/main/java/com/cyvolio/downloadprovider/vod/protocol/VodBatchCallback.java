/*
 * Callback for batch results: return code, total size, the query sent and the parsed response.
 */
package com.cyvolio.downloadprovider.vod.protocol;

public interface VodBatchCallback {
	void onResult(int returnCode, int totalSize, BatchQuery batchQuery, BatchResponse batchResult);
}
