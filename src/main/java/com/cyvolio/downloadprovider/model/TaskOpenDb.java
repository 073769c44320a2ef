/*
 * Single-table SQLite store of task ids: onCreate makes table opened with task_id as its primary
 * key, and markOpened inserts an id.
 */
package com.cyvolio.downloadprovider.model;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cyvolio.downloadprovider.app.BrothersApplication;

/**
 * Remembers which finished tasks the app has opened by itself (an installed APK, a torrent shown
 * in the BT explorer), so each is opened once.
 */
public class TaskOpenDb extends SQLiteOpenHelper {

	private TaskOpenDb(Context context) {
		super(context, "task_open.db", null, 1);
	}

	/**
	 * Builds a new helper on the application context at each call; every helper opens the same
	 * task_open.db file.
	 */
	public static TaskOpenDb getInstance() {
		return new TaskOpenDb(BrothersApplication.getInstance());
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE opened (task_id INTEGER PRIMARY KEY)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void markOpened(int taskId) {
		ContentValues values = new ContentValues();
		values.put("task_id", taskId);
		// CONFLICT_IGNORE turns a repeated mark into a no-op instead of a constraint error.
		getWritableDatabase().insertWithOnConflict("opened", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

}
