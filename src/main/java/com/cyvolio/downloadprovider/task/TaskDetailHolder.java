/*
 * Updates a task detail panel once its play-url request is answered. The holder keeps only the
 * panel and reads and writes its fields directly: activity, vodRequestToken, vodState,
 * vodStartButton and vodDetailText. A successful answer leaves a play click bound to the returned
 * resource.
 */
package com.cyvolio.downloadprovider.task;

import android.view.View;

import com.cyvolio.downloadprovider.pad.R;
import com.cyvolio.downloadprovider.vod.protocol.CanVodResult;
import com.cyvolio.downloadprovider.vod.protocol.VideoResource;
import com.cyvolio.downloadprovider.vod.protocol.VodListener;

/**
 * Gets the answer of the panel's play-url request: a playable task shows the play button, any
 * other answer says so. Answers to an older request (another token) are dropped.
 */
final class TaskDetailHolder implements VodListener {
	final TaskDetailPanel panel;

	TaskDetailHolder(final TaskDetailPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onResult(int returnCode, int totalSize, Object requestTag, VideoResource videoRes, CanVodResult result) {
		// The tag is compared by reference, so it must be the very object the panel holds as its
		// current token. An answer to an earlier request, or one arriving after the panel lost its
		// activity, changes nothing.
		if (panel.activity == null || requestTag != panel.vodRequestToken) {
			return;
		}
		// All four checks must pass: return code 0, a result present with code 0, and a resource
		// to play. A null result or resource falls to the failure branch.
		if (returnCode == 0 && result != null && result.getCode() == 0 && videoRes != null) {
			panel.vodState = UrlObtainState.url_obtained;
			panel.vodStartButton.setVisibility(View.VISIBLE);
			panel.vodStartButton.setOnClickListener(new VodPlayClickListener(this, videoRes));
			panel.vodDetailText.setText(R.string.task_detail_vod_ready);
		} else {
			panel.vodState = UrlObtainState.url_obtain_failed;
			panel.vodStartButton.setVisibility(View.GONE);
			panel.vodDetailText.setText(R.string.task_detail_vod_failed);
		}
	}
}
