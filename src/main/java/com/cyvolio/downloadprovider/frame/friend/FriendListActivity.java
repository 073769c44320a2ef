/*
 * Lists the device's contacts as FriendItem rows and sends their hashed phone numbers to
 * FriendManager.postContactList with a ContactListCallback for this activity. Rows are built in
 * the same order as the hash list, and each row keeps its hash rather than the raw number. The
 * static helpers let other classes find a row by hash, turn a resource count into a level label,
 * and turn a set into a list.
 */
package com.cyvolio.downloadprovider.frame.friend;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvolio.downloadprovider.util.CidGenerator;
import com.cyvolio.downloadprovider.display.ContactEntry;
import com.cyvolio.downloadprovider.member.login.LoginManager;
import com.cyvolio.downloadprovider.pad.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public class FriendListActivity extends Activity {
	private TextView titleView;
	private ImageView titleBarLeft;
	private ListView friendListView;
	private Button addButton;
	List<FriendItem> friendItems = new ArrayList<FriendItem>();
	ContactListAdapter friendAdapter = new ContactListAdapter(this);
	View.OnClickListener clickListener = new FriendListClickListener(this);

	/**
	 * Linear scan that returns the first row whose stored hash matches; a null hash or no match
	 * gives -1.
	 */
	static int indexOfFriend(FriendListActivity activity, String phoneHash) {
		if (phoneHash != null) {
			int size = activity.friendItems.size();
			for (int i = 0; i < size; i++) {
				if (activity.friendItems.get(i).phoneNumber.equals(phoneHash)) {
					return i;
				}
			}
		}
		return -1;
	}

	// Maps a resource count to its descriptive level text.
	static String getResourceLevelText(FriendListActivity activity, int count) {
		// Ranges: 1–4 little, 5–9 some, 10–99 lot, 100–999 great, 1000–4999 million, 5000–9999
		// uncount, 10000 and above most; 0 or negative gives null. For example 100 maps to
		// friend_res_great.
		return count > 0
				? count < 5 ? activity.getString(R.string.friend_res_little)
				: count < 10 ? activity.getString(R.string.friend_res_some)
				: count < 100 ? activity.getString(R.string.friend_res_lot)
				: count < 1000 ? activity.getString(R.string.friend_res_great)
				: count < 5000 ? activity.getString(R.string.friend_res_million)
				: count < 10000 ? activity.getString(R.string.friend_res_uncount)
				: activity.getString(R.string.friend_res_most) : null;
	}

	/**
	 * Returns null, not an empty list, for a null or empty set. The result from Arrays.asList is
	 * fixed-size, so add or remove throws UnsupportedOperationException; element order follows the
	 * set's iteration.
	 */
	static List toList(Set set) {
		List list;
		if (set != null && set.size() > 0) {
			String[] values = new String[set.size()];
			set.toArray(values);
			list = Arrays.asList(values);
		} else {
			list = null;
		}
		return list;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.friend_list_activity);
		friendListView = (ListView) findViewById(R.id.friend_listview);
		friendListView.setAdapter(friendAdapter);
		addButton = (Button) findViewById(R.id.friend_add_btn);
		addButton.setOnClickListener(clickListener);
		titleView = (TextView) findViewById(R.id.titlebar_title);
		titleView.setText(R.string.friend_list_title);
		titleBarLeft = ((ImageView) findViewById(R.id.titlebar_left));
		titleBarLeft.setOnClickListener(clickListener);
		// Cleared so that a recreated activity does not list its contacts twice.
		friendItems.clear();
		FriendManager manager = FriendManager.getInstance();
		Context context = getApplicationContext();
		// contacts must be non-null because its size is read directly.
		List<ContactEntry> contacts = manager.getContacts(context);
		List<String> hashes = new ArrayList<String>();
		int contactCount = contacts.size();
		for (int j = 0; j < contactCount; j++) {
			ContactEntry contactEntry = contacts.get(j);
			// Each phone number is hashed before being stored or sent, and the hashes are
			// collected in the same order as friendItems.
			String hash = CidGenerator.hash(contactEntry.phoneNo);
			hashes.add(hash);
			FriendItem friendItem = new FriendItem();
			friendItem.name = contactEntry.name;
			friendItem.phoneNumber = hash;
			// Every row starts with a count of 0.
			friendItem.resourceCount = 0;
			friendItems.add(friendItem);
		}
		// The adapter is refreshed before posting, so the contact names show while the request is
		// pending.
		friendAdapter.notifyDataSetChanged();
		StringBuilder userIdBuilder = new StringBuilder();
		userIdBuilder.append(LoginManager.getInstance().getUserId());
		String userId = userIdBuilder.toString();
		FriendManager friendManager = FriendManager.getInstance();
		Context applicationContext = getApplicationContext();
		friendManager.postContactList(applicationContext,
				userId, hashes,
				new ContactListCallback(this), true);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity and consumes the key; other keys go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
