/*
 * Routes the cancelling of its dialog to ResourceGroupActivity.dismissDialog and keeps no state of
 * its own.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.content.DialogInterface;

final class ResourceGroupCancelListener implements DialogInterface.OnCancelListener {
    final ResourceGroupActivity activity;

	ResourceGroupCancelListener(ResourceGroupActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onCancel(DialogInterface dialog) {
		activity.dismissDialog();
    }
}
