/*
 * Handles any button click by closing the clicked dialog and then running the task activity's back
 * handling, whichever button was pressed.
 */
package com.cyvolio.downloadprovider.remote.ui;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
	final RemoteTaskActivity activity;

	DialogDismissListener(RemoteTaskActivity remoteTaskActivity) {
		this.activity = remoteTaskActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.activity.handleBack();
	}
}
