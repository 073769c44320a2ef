/*
 * Called when the service is ready. It resumes the list only while the fragment is still attached
 * to an activity, so a closed screen is left alone.
 */
package com.cyvolio.downloadprovider.task;

import com.cyvolio.downloadprovider.service.DownloadCallback;
import com.cyvolio.downloadprovider.service.DownloadService;

/**
 * Resumes the download list once the download service runs.
 */
final class ServiceReadyCallback implements DownloadCallback {
	final DownloadListFragment fragment;

	ServiceReadyCallback(DownloadListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onServiceReady(DownloadService service) {
		if (fragment.getActivity() != null) {
			fragment.operateResume();
		}
	}
}
