/*
 * Stops the activity's page load whenever the dialog this listener is set on is cancelled rather
 * than dismissed.
 */
package com.cyvolio.downloadprovider.web;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	final ThunderBrowserActivity activity;
    DialogCancelListener(ThunderBrowserActivity activity) {
    	this.activity = activity;
    }
    @Override
    public final void onCancel(DialogInterface dialog) {
    	activity.stopLoading();
    }
}
