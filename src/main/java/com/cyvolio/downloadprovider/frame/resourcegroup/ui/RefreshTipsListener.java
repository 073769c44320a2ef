/*
 * The calls in AdapterDataCallback pass 0 as the count, so only the text varies.
 */
package com.cyvolio.downloadprovider.frame.resourcegroup.ui;

/**
 * Told after a feed refresh: the tip text to show and how many group dynamics the page held.
 */
public interface RefreshTipsListener {
	void onRefreshTips(String tips, int count);
}
