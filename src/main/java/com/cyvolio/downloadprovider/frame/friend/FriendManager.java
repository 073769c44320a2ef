/*
 * Reads the phone's contacts into a contact database and uploads hashes of their numbers on a
 * worker thread. It also parses the server's answer into hash-to-count maps and moves the user's
 * stored state on after a successful upload. initFriendCircle calls getContacts before asking the
 * database which contacts came since the last upload, so new phone contacts are stored before they
 * are selected.
 */
package com.cyvolio.downloadprovider.frame.friend;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.cyvolio.downloadprovider.display.ContactEntry;
import com.cyvolio.downloadprovider.frame.friend.contact.ContactDatabaseHelper;
import com.cyvolio.downloadprovider.request.RequestManager;
import com.cyvolio.downloadprovider.request.ResponseListener;
import com.cyvolio.downloadprovider.request.model.RequestBody;
import com.cyvolio.downloadprovider.request.model.RequestHolder;
import com.cyvolio.downloadprovider.request.parser.ResponseParser;
import com.cyvolio.downloadprovider.util.CidGenerator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The friend circle: the phone's contacts (kept in ContactList.db), the upload of their hashed
 * numbers, and whether the user's circle is open (a Contact_Off row with switch 1).
 */
public final class FriendManager {
	/**
	 * The user id is appended directly to this base address.
	 */
	private static final String UPLOAD_URL = "http://quan.m.app.example/cgi-bin/uploadContact?userID=";
	private static FriendManager instance;

	private FriendManager() {
	}

	public static synchronized FriendManager getInstance() {
		if (instance == null) {
			instance = new FriendManager();
		}
		return instance;
	}

	public boolean isFriendCircleOpened(Context context, String userId) {
		// Whether the circle is open is answered by the contact database's isContactOff for this
		// user.
		return ContactDatabaseHelper.getInstance(context).isContactOff(userId);
	}

	/**
	 * Uploads the contacts stored since the user's last upload, on a worker thread; a successful
	 * upload moves the user's timestamp on.
	 */
	public void initFriendCircle(final Context context, final String userId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Stores the current phone contacts first, so getContactsSince sees the new ones.
				getContacts(context);
				List<String> hashes = new ArrayList<String>();
				for (ContactEntry entry : ContactDatabaseHelper.getInstance(context).getContactsSince(userId)) {
					// Only hashes of the numbers are sent.
					hashes.add(CidGenerator.hash(entry.phoneNo));
				}
				// With nothing new, no request is sent and the stored time is not moved.
				if (!hashes.isEmpty()) {
					// Without a callback and with openCircle false, success only moves the user's
					// upload time to now.
					postContactList(context, userId, hashes, null, false);
				}
			}
		}).start();
	}

	/**
	 * The phone's contacts with a number (digits only), also stored into the contact database.
	 * Without the contacts permission the list is empty.
	 */
	public List<ContactEntry> getContacts(Context context) {
		List<ContactEntry> list = new ArrayList<ContactEntry>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
							ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
			// A null cursor skips the loop and leaves the list empty.
			while (cursor != null && cursor.moveToNext()) {
				ContactEntry entry = new ContactEntry();
				entry.id = cursor.getInt(0);
				entry.name = cursor.getString(1);
				// Keeps only the digits, so "+1 (555) 010-2000" becomes "15550102000"; a number
				// with no digits is dropped below.
				entry.phoneNo = cursor.getString(2) == null ? "" : cursor.getString(2).replaceAll("[^0-9]", "");
				if (!TextUtils.isEmpty(entry.phoneNo)) {
					list.add(entry);
				}
			}
		} catch (SecurityException e) {
			// A missing contacts permission ends here with an empty list, which is then not saved.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Saves only when at least one contact was read.
		if (!list.isEmpty()) {
			ContactDatabaseHelper.getInstance(context).saveContacts(list);
		}
		return list;
	}

	/**
	 * Posts the hashed numbers (comma-joined). On success openCircle opens a closed circle, else
	 * the user's upload time is moved on; the callback gets hash -> resource count.
	 */
	public void postContactList(final Context context, final String userId, List<String> hashes,
			final ContactListCallback callback, final boolean openCircle) {
		RequestHolder holder = new RequestHolder(UPLOAD_URL + userId);
		holder.request.method = "POST";
		holder.request.body = new RequestBody();
		holder.request.body.text = TextUtils.join(",", hashes);
		RequestManager.getInstance().sendRequest(holder.request, new ResponseParser() {
			@Override
			public Object parse(byte[] data) {
				try {
					JSONObject root = new JSONObject(new String(data, "UTF-8"));
					// A missing state, or any state other than 0, gives null, and onSuccess treats
					// null as an error.
					if (root.optInt("state", -1) != 0) {
						return null;
					}
					Map<String, Integer> counts = new HashMap<String, Integer>();
					JSONArray friends = root.optJSONArray("friendList");
					for (int i = 0; friends != null && i < friends.length(); i++) {
						JSONObject friend = friends.getJSONObject(i);
						// A missing resourceNum counts as 0, and when the same phone key appears
						// twice the last entry wins.
						counts.put(friend.optString("phone"), friend.optInt("resourceNum"));
					}
					return counts;
				} catch (JSONException | java.io.UnsupportedEncodingException e) {
					return null;
				}
			}
		}, new ResponseListener() {
			@Override
			public void onError(Throwable error) {
				if (callback != null) {
					callback.onError();
				}
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onSuccess(Object result) {
				// Turns a failed parse into the error path, so the callback gets either onError or
				// a non-null map.
				if (result == null) {
					onError(null);
					return;
				}
				// When asked to open a closed circle, the upload is recorded through tryRecord; in
				// every other case only the upload time moves on.
				if (openCircle && !isFriendCircleOpened(context, userId)) {
					FriendCache.tryRecord(context, userId);
				} else {
					FriendCache.saveTime(context, userId, System.currentTimeMillis());
				}
				if (callback != null) {
					// The cast matches what parse returns whenever the result is not null.
					callback.onResult((Map<String, Integer>) result);
				}
			}
		});
	}
}
