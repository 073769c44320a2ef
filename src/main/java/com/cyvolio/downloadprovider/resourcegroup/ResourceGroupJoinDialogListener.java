/*
 * Confirms the join dialog. It closes the dialog, checks the login session, then calls
 * ResourceGroupActivity.operateGroup with operation 1 on the activity's groupId. It does not test
 * isLoggedIn first.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import android.content.DialogInterface;

import com.cyvolio.downloadprovider.member.login.LoginManager;

final class ResourceGroupJoinDialogListener implements DialogInterface.OnClickListener {
	final ResourceGroupActivity activity;

	ResourceGroupJoinDialogListener(ResourceGroupActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(DialogInterface dialog, int whichButton) {
		activity.dismissDialog();
        long groupId = activity.groupId;
        LoginManager.getInstance().checkSession();
		ResourceGroupActivity.operateGroup(activity, groupId, 1);
	}
}
