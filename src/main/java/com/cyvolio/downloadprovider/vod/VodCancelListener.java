/*
 * Handles cancelling a dialog shown by the player activity by dismissing it, showing a finishing
 * toast and asking the activity to finish after a delay.
 */
package com.cyvolio.downloadprovider.vod;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import com.cyvolio.downloadprovider.pad.R;

final class VodCancelListener implements OnCancelListener {
	final VodPlayerActivity activity;

	VodCancelListener(VodPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		String logTag = VodPlayerActivity.TAG;
		activity.showToast(R.string.vod_toast_finishing, 1);
		activity.finishDelay(2000);// 两秒后退出
	}
}
