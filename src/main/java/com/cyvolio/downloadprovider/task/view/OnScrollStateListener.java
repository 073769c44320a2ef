/*
 * Callback that receives each scroll state forwarded by TaskListScrollListener.
 */
package com.cyvolio.downloadprovider.task.view;

public interface OnScrollStateListener {
	void onScrollState(int scrollState);
}
