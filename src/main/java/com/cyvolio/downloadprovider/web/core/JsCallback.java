/*
 * Hooks with empty bodies, called on the main thread by JsInterface and ThunderWebView; when
 * addJsInterface replaces an interface that has none of its own, the ThunderWebView passes its one
 * JsCallback on to the new interface.
 */
package com.cyvolio.downloadprovider.web.core;

import com.cyvolio.downloadprovider.url.DownData;

import java.util.List;

/**
 * What a page's script hands to its activity: tasks to add, the page title, the end of its
 * loading view.
 */
public abstract class JsCallback {

	public void onAddTask(DownData downData) {
	}

	public void onAddTasks(List<DownData> list) {
	}

	public void onTitleReceived(String title) {
	}

	public void onHideLoadingView() {
	}

	public void onPageStart(String url) {
	}
}
