/*
 * Dismiss listener whose callback does nothing; the fragment reference it stores is never read in
 * this class.
 */
package com.cyvolio.downloadprovider.frame.cloud;

import android.content.DialogInterface;

final class CloudDialogDismissListener implements android.content.DialogInterface.OnDismissListener {
	final CloudFragment fragment;

	CloudDialogDismissListener(CloudFragment cloudFragment) {
		super();
		fragment = cloudFragment;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
	}
}
