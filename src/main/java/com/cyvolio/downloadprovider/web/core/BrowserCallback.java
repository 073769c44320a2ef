/*
 * Extends WebViewListener with empty hooks for what a page hands over. ThunderWebView calls
 * onDownload and onBatchDownload only when its listener is one of these, so a subclass overrides
 * just the hooks it needs.
 */
package com.cyvolio.downloadprovider.web.core;

import android.os.Bundle;

import com.cyvolio.downloadprovider.url.DownData;

import java.util.ArrayList;
import java.util.List;

/**
 * A WebViewListener that also takes what the page offers: links to open, one download, a batch,
 * and lists of links to choose from.
 */
public abstract class BrowserCallback extends WebViewListener {

	public void onOpenUrl(String url, Bundle nextAction) {
	}

	public void onDownload(DownData downData) {
	}

	public void onBatchDownload(List<DownData> downData) {
	}

	public void onDownloadList(String url, ArrayList<DownData> downData, Bundle config) {
	}

	public void onLinkDownloadList(String url, ArrayList<DownData> downData, Bundle config) {
	}
}
