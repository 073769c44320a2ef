/*
 * Dialog button handler that dismisses the dialog, shows the finishing toast, then asks the
 * activity to finish through finishDelay with a delay of 2000.
 */
package com.cyvolio.downloadprovider.vod;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.pad.R;

final class FinishDialogListener implements DialogInterface.OnClickListener {

	FinishDialogListener(VodPlayerActivity activity) {
		this.activity = activity;
	}

	private final VodPlayerActivity activity;

	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.showToast(R.string.vod_toast_finishing, 1);
		activity.finishDelay(2000);
	}

}
