/*
 * Fills a TaskCreateListener slot for the task activity while ignoring the completion signal,
 * since onComplete has no effect.
 */
package com.cyvolio.downloadprovider.remote.ui;

import com.cyvolio.downloadprovider.task.create.TaskCreateListener;

final class EmptyTaskCreateCallback implements TaskCreateListener {
	final RemoteTaskActivity activity;

	EmptyTaskCreateCallback(RemoteTaskActivity remoteTaskActivity) {
		this.activity = remoteTaskActivity;
	}

	@Override
	public final void onComplete() {
		//Do nothing
	}
}
