/*
 * Cancel callback that dismisses TaskDetailPanel's redownload dialog, if one is held, and then
 * clears the panel's reference through clearRedownloadDialog.
 */
package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;

final class CancelDismissListener implements DialogInterface.OnCancelListener {
	final private TaskDetailPanel host;
	
	CancelDismissListener(final TaskDetailPanel host) {
		this.host = host;
	}
	
	@Override
	public final void onCancel(final DialogInterface dialog) {
		if(null!=this.host.redownloadDialog){
			this.host.redownloadDialog.dismiss();
			TaskDetailPanel.clearRedownloadDialog(this.host);
		}	
	}
}
