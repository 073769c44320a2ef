/*
 * Dialog button handler that dismisses TaskDetailPanel's mobile-network dialog and clears its
 * reference; unlike StartTaskClickListener, it neither allows mobile network use nor starts the
 * task.
 */
package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;

final class DialogCancelClickListener implements DialogInterface.OnClickListener {
	
	final private TaskDetailPanel host;
	
	DialogCancelClickListener(final TaskDetailPanel host) {
		this.host = host;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		if (null != this.host.mobileNetDialog) {
			this.host.mobileNetDialog.dismiss();
			TaskDetailPanel.clearMobileNetDialog(this.host);
		}
	}
}
