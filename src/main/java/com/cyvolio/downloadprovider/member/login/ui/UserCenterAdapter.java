/*
 * Adds nothing to UserCenterListAdapter; its rows come from the activity passed to the parent.
 */
package com.cyvolio.downloadprovider.member.login.ui;

import android.content.Context;

/**
 * The user-centre list adapter the detail screen holds.
 */
final class UserCenterAdapter extends UserCenterListAdapter {

	UserCenterAdapter(Context context, UserCenterDetailActivity activity) {
		super(activity);
	}
}
