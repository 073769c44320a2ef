/*
 * Loads contacts through FriendManager on AsyncTask's worker thread, then passes the list to
 * FriendFragment on the main thread.
 */
package com.cyvolio.downloadprovider.frame.friend;

import android.os.AsyncTask;

import com.cyvolio.downloadprovider.display.ContactEntry;

import java.util.List;

/**
 * Reads the phone's contacts (stored into the contact database on the way) off the main thread
 * and hands them to the fragment.
 */
final class FriendFragmentLoadTask extends AsyncTask<Void, Void, List<ContactEntry>> {
	final FriendFragment fragment;

	FriendFragmentLoadTask(FriendFragment fragment, byte unused) {
		this.fragment = fragment;
	}

	@Override
	protected List<ContactEntry> doInBackground(Void... params) {
		// Uses the application context, so the read does not hold the activity.
		return FriendManager.getInstance().getContacts(fragment.mActivity.getApplicationContext());
	}

	@Override
	protected void onPostExecute(List<ContactEntry> list) {
		// The list is empty when the contacts permission is missing.
		FriendFragment.onContactsLoaded(fragment, list);
	}
}
