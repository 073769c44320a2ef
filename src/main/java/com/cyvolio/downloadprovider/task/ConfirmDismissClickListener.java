/*
 * Dialog button handler that dismisses TaskDetailPanel's vip dialog and clears its reference
 * through clearVipDialog; with no dialog held it does nothing.
 */
package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;

final class ConfirmDismissClickListener implements DialogInterface.OnClickListener {
	final private TaskDetailPanel host;
	
	ConfirmDismissClickListener(final TaskDetailPanel host) {
		this.host = host;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog,final int which) {
		if(null!=this.host.vipDialog){
			this.host.vipDialog.dismiss();
			TaskDetailPanel.clearVipDialog(this.host);
		}
	}
}
