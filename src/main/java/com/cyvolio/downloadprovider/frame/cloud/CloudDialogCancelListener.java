/*
 * Handles a confirm-dialog button by dismissing the fragment's confirmDialog and then clearing it
 * through clearConfirmDialog, without running any delete.
 */
package com.cyvolio.downloadprovider.frame.cloud;

import android.content.DialogInterface;

@SuppressWarnings("synthetic-access")
final class CloudDialogCancelListener implements android.content.DialogInterface.OnClickListener {
	final CloudFragment fragment;

	CloudDialogCancelListener(CloudFragment cloudFragment) {
		super();
		fragment = cloudFragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		fragment.confirmDialog.dismiss();
		CloudFragment.clearConfirmDialog(fragment);
	}
}
