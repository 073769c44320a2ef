/*
 * Callback invoked with the newly chosen filter value.
 */
package com.cyvolio.downloadprovider.frame.cloud;

public interface CloudFilterListener {
	void onFilterChanged(CloudFilterType filterType);
}
