/*
 * Dismiss callback holding a TaskDetailPanel; onDismiss has an empty body, so dismissal triggers
 * no action here.
 */
package com.cyvolio.downloadprovider.task;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {
	final private TaskDetailPanel host;
	
	DialogDismissListener(final TaskDetailPanel host) {
		this.host = host;
	}
	
	@Override
	public final void onDismiss(final DialogInterface dialog) {
	}
}
