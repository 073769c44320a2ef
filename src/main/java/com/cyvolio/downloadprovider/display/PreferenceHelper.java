/*
 * Wraps one private SharedPreferences file opened by name at construction. Every put opens its own
 * editor and commits at once, so each value is a separate synchronous disk write and two puts are
 * never saved together.
 */
package com.cyvolio.downloadprovider.display;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named preferences file, read and written a value at a time.
 */
public class PreferenceHelper {

	public final SharedPreferences preferences;

	public PreferenceHelper(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public long getLong(String key) {
		// A missing key reads as 0.
		return preferences.getLong(key, 0L);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return preferences.getBoolean(key, defValue);
	}

	public void putString(String key, String value) {
		// commit blocks until the write finishes; its success flag is ignored.
		preferences.edit().putString(key, value).commit();
	}

	public void put(String key, String value) {
		putString(key, value);
	}

	public void putLong(String key, long value) {
		preferences.edit().putLong(key, value).commit();
	}

	public void putBoolean(String key, boolean value) {
		preferences.edit().putBoolean(key, value).commit();
	}
}
