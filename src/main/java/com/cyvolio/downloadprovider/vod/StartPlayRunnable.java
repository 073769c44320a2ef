/*
 * Starts the player only when no network dialog is showing and the pending command is
 * Play_Prepare_Start, and hides both loading views in every case.
 */
package com.cyvolio.downloadprovider.vod;

final class StartPlayRunnable implements Runnable {

	StartPlayRunnable(VodPlayerActivity activity) {
		this.activity = activity;
	}

	private final VodPlayerActivity activity;

	public final void run() {
		if (!activity.mVodPlayerView.isNetworkDialogShowing()) {
			if (activity.mPlayCMD == PlayCommand.Play_Prepare_Start) {
				activity.startPlayer();
			}
		}
		activity.mVodPlayerView.hideFirstLoading();
		activity.mVodPlayerView.hideCircleLoading();
	}

}
