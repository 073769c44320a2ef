/*
 * Callback through which a CloudListLoader reports each load to whatever shows its items.
 */
package com.cyvolio.downloadprovider.cloudlist;

/**
 * Gets a loader's result: 0 for success, the request's token, and whether the page was empty.
 */
public interface DataListener {
	void onResult(int result, Object token, boolean noMore);
}
