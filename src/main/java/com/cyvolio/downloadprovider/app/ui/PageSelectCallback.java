/*
 * ScrollLayout passes the clamped page index, from 0 to the child count minus 1.
 */
package com.cyvolio.downloadprovider.app.ui;

/**
 * Told the page a ScrollLayout shows each time a page is set, by a call or by a swipe.
 */
public interface PageSelectCallback {
	void onPageSelected(int page);
}
