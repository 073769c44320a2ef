/*
 * Closes the owning VodPlayerActivity when the runnable is run.
 */
package com.cyvolio.downloadprovider.vod;

final class FinishActivityRunnable implements Runnable {

	FinishActivityRunnable(VodPlayerActivity activity) {
		this.activity = activity;
	}

	private final VodPlayerActivity activity;

	public final void run() {
		activity.finish();
	}

}
