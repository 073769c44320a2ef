/*
 * Dialog button handler that asks the activity to fetch the online video URL, then dismisses the
 * dialog.
 */
package com.cyvolio.downloadprovider.vod;

import android.content.DialogInterface;

final class OnlineUrlDialogListener implements DialogInterface.OnClickListener {

	OnlineUrlDialogListener(VodPlayerActivity activity) {
		this.activity = activity;
	}

	private final VodPlayerActivity activity;

	public final void onClick(DialogInterface dialog, int which) {
		activity.getOnlineVideoUrl();
		dialog.dismiss();
	}

}
