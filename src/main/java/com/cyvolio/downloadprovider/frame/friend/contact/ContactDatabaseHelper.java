/*
 * Keeps saved contact lists and a per-user "contact off" record in a local SQLite database reached
 * through one shared helper. saveContacts stamps each batch with the current time, the Contact_Off
 * row holds a user's switch flag and a timestamp, and getContactsSince joins the two by returning
 * only contacts saved after that user's timestamp. Every public method is synchronized on the
 * helper, and most open the database and close it again before returning. Errors are printed and
 * turned into false, zero or an empty list rather than thrown.
 */
package com.cyvolio.downloadprovider.frame.friend.contact;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.cyvolio.downloadprovider.display.ContactEntry;

import java.util.ArrayList;
import java.util.List;

public class ContactDatabaseHelper extends SQLiteOpenHelper {

	private static ContactDatabaseHelper instance = null;

	/**
	 * Table and column names are shared by the schema built in onCreate and by every query, so a
	 * change here reaches the schema only of a newly created database.
	 */
	private final String lastContactTable = "Last_Contact_List";
	private final String nameColumn = "name";
	private final String phoneNoColumn = "phoneNo";
	private final String contactOffTable = "Contact_Off";
	private final String userIdColumn = "userid";
	private final String switchColumn = "switch";
	private final String timestampColumn = "timestamp";
	private final String idColumn = "id";

	private ContactDatabaseHelper(Context context) {
		super(context, "ContactList.db", null, 1);
	}

	/**
	 * Returns one shared helper; the context given on the first call is the one it is built with,
	 * and later contexts are ignored.
	 */
	public static ContactDatabaseHelper getInstance(Context context) {
		if (null == instance) {
			synchronized (ContactDatabaseHelper.class) {
				if (null == instance) {
					instance = new ContactDatabaseHelper(context);
				}
			}
		}
		return instance;
	}

	/**
	 * True only when the first row found for this user has switch equal to 1; no row, or a
	 * SQLiteException, gives false.
	 */
	public final synchronized boolean isContactOff(String userid) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		boolean bol = false;
		try {
			db = this.getWritableDatabase();
			cursor = db.query(contactOffTable, null, userIdColumn + " =?",
					new String[] { userid }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				if (cursor.getInt(cursor.getColumnIndex(switchColumn)) == 1) {
					bol = true;
				} else {
					bol = false;
				}
			} else {
				bol = false;
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (null != cursor && !cursor.isClosed()) {
				cursor.close();
			}
			if (null != db && db.isOpen()) {
				db.close();
			}
		}
		return bol;
	}

	/**
	 * Always inserts a new row with switch 1, since userid has no unique constraint, so a second
	 * call adds a duplicate and readers use whichever row the cursor returns first. An empty
	 * userId inserts nothing yet still commits and returns true.
	 */
	public final synchronized boolean insertContactOff(String userId,
			long currentTimestamp) {
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			db.beginTransaction();
			ContentValues cv = new ContentValues();
			if (!TextUtils.isEmpty(userId)) {
				cv.clear();
				cv.put(userIdColumn, userId);
				cv.put(switchColumn, 1);
				cv.put(timestampColumn, currentTimestamp);
				db.insert(contactOffTable, null, cv);
			}
			db.setTransactionSuccessful();
		} catch (SQLiteException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (null != db && db.isOpen()) {
				db.endTransaction();
				db.close();
			}
		}
		return true;
	}

	public final synchronized boolean saveContacts(List<ContactEntry> aContactList) {
		SQLiteDatabase db = null;
		try {
			try {
				db = this.getWritableDatabase();
				db.beginTransaction();
				ContentValues cv = new ContentValues();
				// One timestamp for the whole batch, so getContactsSince treats every contact in
				// it as saved at the same instant.
				long currentTimestamp = System.currentTimeMillis();
				for (ContactEntry contactEntry : aContactList) {
					cv.clear();
					cv.put(nameColumn, contactEntry.name);
					cv.put(phoneNoColumn, contactEntry.phoneNo);
					cv.put(timestampColumn, currentTimestamp);
					// phoneNo is UNIQUE ON CONFLICT IGNORE, so a number already stored is skipped
					// and keeps its older name and timestamp.
					db.insert(lastContactTable, null, cv);
				}
				db.setTransactionSuccessful();
				return true;
			} catch (SQLiteConstraintException e) {
				return false;
			} finally {
				if (null != db && db.isOpen()) {
					db.endTransaction();
					db.close();
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The inner finally has already ended the transaction and closed the database, so this
			// check normally finds it closed and does nothing.
			if (null != db && db.isOpen()) {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Returns 0 when the user has no Contact_Off row or the query fails, which makes
	 * getContactsSince return every stored contact.
	 */
	public final synchronized long getContactOffTimestamp(String userid) {
		Cursor cursor = null;
		long timestamp = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			cursor = db.query(contactOffTable, null, userIdColumn + " = ?",
					new String[] { userid }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				timestamp = cursor.getLong(cursor.getColumnIndex(timestampColumn));
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		}
		return timestamp;
	}

	/**
	 * Updates every row for this userid and returns true even when none matches, so it never
	 * creates the record that insertContactOff makes.
	 */
	public final synchronized boolean updateContactOffTimestamp(String userid,
			long timestamp) {
		SQLiteDatabase db = null;
		try {
			db = this.getWritableDatabase();
			db.beginTransaction();
			ContentValues cv = new ContentValues();
			cv.put(timestampColumn, timestamp);
			db.update(contactOffTable, cv, userIdColumn + " = ?",
					new String[] { userid });
			db.setTransactionSuccessful();
			return true;
		} catch (SQLiteException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db != null && db.isOpen()) {
				db.endTransaction();
				db.close();
			}
		}
	}

	public final synchronized List<ContactEntry> getContactsSince(String userid) {
		List<ContactEntry> list = new ArrayList<ContactEntry>(128);
		final long timestamp = getContactOffTimestamp(userid);
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = this.getWritableDatabase();
			// Strict greater-than: with a stored timestamp of 1000, a row saved at 1000 is left
			// out and one saved at 1500 is returned. The argument is bound as text, and SQLite
			// applies numeric affinity to it against the INTEGER column, so the comparison is
			// numeric.
			cursor = db.query(lastContactTable, null, timestampColumn + " > ?",
					new String[] { String.valueOf(timestamp) }, null, null,
					null);
			if (cursor != null) {
				final int idIndex = cursor.getColumnIndex(idColumn);
				final int nameIndex = cursor.getColumnIndex(nameColumn);
				final int phoneNoIndex = cursor.getColumnIndex(phoneNoColumn);
				while (cursor.moveToNext()) {
					ContactEntry entry = new ContactEntry();
					entry.id = cursor.getInt(idIndex);
					entry.name = cursor.getString(nameIndex);
					entry.phoneNo = cursor.getString(phoneNoIndex);
					list.add(entry);
				}
			}
		} catch (SQLiteException e) {
			e.printStackTrace();
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
		return list;
	}

	/**
	 * Drops both tables before creating them, so onCreate also acts as a full reset when onUpgrade
	 * calls it and all stored rows are lost.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS " + lastContactTable);
		db.execSQL("DROP TABLE IF EXISTS " + contactOffTable);
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("CREATE TABLE IF NOT EXISTS ").append(lastContactTable).append("( ")
		.append(idColumn).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append(nameColumn).append(" TEXT, ")
		.append(phoneNoColumn).append(" TEXT UNIQUE ON CONFLICT IGNORE, ")
		.append(timestampColumn).append(" INTEGER);");
		db.execSQL(strBuilder.toString());
		strBuilder = new StringBuilder();
		strBuilder.append("CREATE TABLE IF NOT EXISTS ").append(contactOffTable).append("( ")
		.append(idColumn).append(" INTEGER PRIMARY KEY AUTOINCREMENT, ")
		.append(userIdColumn).append(" TEXT, ")
		.append(switchColumn).append(" INTEGER, ")
		.append(timestampColumn).append(" INTEGER);");
		db.execSQL(strBuilder.toString());
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		onCreate(db);
	}
}
