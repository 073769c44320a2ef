/*
 * Reports the result of initialising a page; CloudPageInitListener treats result 0 as success.
 */
package com.cyvolio.downloadprovider.frame.cloud;

public interface PageInitCallback {
	void onPageInited(int result, int pageIndex);
}
