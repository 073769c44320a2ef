/*
 * Confirms the login dialog. It closes the dialog and starts a login through LoginManager, passing
 * the activity twice and code 10. Only after that call does it invoke setPendingJoin on the
 * activity.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.member.login.LoginManager;

/**
 * 对话框事件处理器
 */
final class ResourceGroupLoginDialogListener implements DialogInterface.OnClickListener {
    final ResourceGroupActivity activity;

	ResourceGroupLoginDialogListener(ResourceGroupActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int whichButton) {
		activity.dismissDialog();
		LoginManager.getInstance().login(activity, activity, 10);
		ResourceGroupActivity.setPendingJoin(activity);
	}
}
