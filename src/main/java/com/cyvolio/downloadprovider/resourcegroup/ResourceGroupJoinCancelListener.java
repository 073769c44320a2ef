/*
 * When its dialog is cancelled, it calls ResourceGroupActivity.dismissDialog and holds no other
 * state.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.content.DialogInterface;

final class ResourceGroupJoinCancelListener implements DialogInterface.OnCancelListener {
    final ResourceGroupActivity activity;

	ResourceGroupJoinCancelListener(ResourceGroupActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public final void onCancel(DialogInterface dialog) {
		activity.dismissDialog();
    }
}
