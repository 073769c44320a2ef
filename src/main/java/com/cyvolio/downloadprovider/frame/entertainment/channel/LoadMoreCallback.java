/*
 * Called by the adapter when it binds its footer and more pages remain.
 */
package com.cyvolio.downloadprovider.frame.entertainment.channel;

interface LoadMoreCallback {
	void onLoadMore();
}
