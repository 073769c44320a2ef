/*
 * Wraps one TextView as a status line. The load callbacks show a loading text or hide the line,
 * and showTaskAdded puts the added task's name into a formatted text, using an empty name for
 * null.
 */
package com.cyvolio.downloadprovider.web;

import android.view.View;
import android.widget.TextView;

import com.cyvolio.downloadprovider.pad.R;

/**
 * The tip line under a browser's title: shows while the page loads and when a task was added.
 */
final class PageStatusTip {
	private final TextView tipView;

	PageStatusTip(TextView tipView) {
		this.tipView = tipView;
	}

	private void show(String text) {
		tipView.setText(text);
		tipView.setVisibility(View.VISIBLE);
	}

	void onLoadStarted() {
		show(tipView.getContext().getString(R.string.browser_tip_loading));
	}

	void onLoading() {
		// Shows the same loading text as onLoadStarted.
		onLoadStarted();
	}

	void onLoadFinished() {
		tipView.setVisibility(View.GONE);
	}

	void showTaskAdded(String name, int taskId) {
		show(tipView.getContext().getString(R.string.browser_tip_task_added, name == null ? "" : name));
	}
}
