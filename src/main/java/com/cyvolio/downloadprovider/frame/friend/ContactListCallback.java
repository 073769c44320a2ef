/*
 * Applies the upload answer to the friend list activity by setting each matched friend's count,
 * then redrawing the list; a failed upload shows a toast instead.
 */
package com.cyvolio.downloadprovider.frame.friend;

import com.cyvolio.downloadprovider.commonview.ToastUtil;
import com.cyvolio.downloadprovider.pad.R;

import java.util.Map;

/**
 * The answer to the friend list's contact upload: each friend's resource count goes into its row.
 */
final class ContactListCallback {
	final FriendListActivity activity;

	ContactListCallback(FriendListActivity activity) {
		this.activity = activity;
	}

	void onResult(Map<String, Integer> counts) {
		for (Map.Entry<String, Integer> entry : counts.entrySet()) {
			int index = FriendListActivity.indexOfFriend(activity, entry.getKey());
			// Keys that match no friend are skipped.
			if (index >= 0) {
				activity.friendItems.get(index).resourceCount = entry.getValue();
			}
		}
		// Runs after all counts are set, so the list redraws once.
		activity.friendAdapter.notifyDataSetChanged();
	}

	void onError() {
		ToastUtil.show(activity, activity.getString(R.string.friend_upload_failed));
	}
}
