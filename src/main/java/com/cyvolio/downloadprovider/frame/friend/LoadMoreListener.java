/*
 * Called on the UI thread from a posted runnable, once per binding of the last row.
 */
package com.cyvolio.downloadprovider.frame.friend;

/**
 * Told by FriendGroupAdapter when the last friend resource row is shown.
 */
interface LoadMoreListener {
	void onLoadMore();
}
