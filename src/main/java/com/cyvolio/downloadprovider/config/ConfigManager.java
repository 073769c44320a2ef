/*
 * Keeps one manager tied to BrothersApplication.appContext and reads and writes the "settingstate"
 * preferences through it. Every getter reads its key fresh and returns a built-in default when the
 * key is unset, so a value written by put is seen by the next read. put chooses the typed editor
 * call from the value's runtime class and commits before returning. A value must be stored with
 * the type its getter reads, for example an Integer for the speed limit or task count.
 */
package com.cyvolio.downloadprovider.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvolio.downloadprovider.app.BrothersApplication;

/**
 * The user's settings, kept in the "settingstate" preferences: the download service and the
 * screens read them here, by key, and any key can be written with put.
 */
public class ConfigManager {

	public static final String PREFS = "settingstate";
	public static final String KEY_SPEED_LIMIT_ENABLED = "speed_limit_enabled";
	public static final String KEY_SPEED_LIMIT = "speed_limit";
	public static final String KEY_STORAGE_TYPE = "storage_type";
	public static final String KEY_AUTO_HIGH_SPEED = "auto_high_speed";
	public static final String KEY_AUTO_LIXIAN_SPEED = "auto_lixian_speed";
	public static final String KEY_AUTO_INSTALL = "auto_install";
	public static final String KEY_MOBILE_NETWORK_ALERT = "mobile_network_alert";
	public static final String KEY_NOTIFICATION = "notification";
	public static final String KEY_NOTIFICATION_SOUND = "notification_sound";
	public static final String KEY_FIRST_CREATE_TASK = "name_first_create_task";
	public static final String KEY_DOWNLOAD_PATH = "download_path";
	public static final String KEY_TASK_NUM = "task_num";

	/**
	 * The shared instance; getInstance replaces it whenever the context it was made with is no
	 * longer the current application context.
	 */
	private static ConfigManager instance;

	/**
	 * Public and not final; getInstance compares it with the application context by identity.
	 */
	public Context context;

	protected ConfigManager(Context context) {
		this.context = context;
	}

	/**
	 * Synchronized, so two threads that ask at the same time get the same manager instead of each
	 * building one.
	 */
	public static synchronized ConfigManager getInstance() {
		// A new application (a new process) gets a manager of its own.
		if (instance == null || instance.context != BrothersApplication.appContext) {
			instance = new ConfigManager(BrothersApplication.appContext);
		}
		return instance;
	}

	private SharedPreferences prefs() {
		// Looked up on each call; MODE_PRIVATE keeps the file to this app.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	/** Stores a Boolean, Integer, Long, Float or String under the key; null removes it. */
	public void put(String key, Object value) {
		SharedPreferences.Editor edit = prefs().edit();
		if (value == null) {
			edit.remove(key);
		} else if (value instanceof Boolean) {
			edit.putBoolean(key, (Boolean) value);
		} else if (value instanceof Integer) {
			edit.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			edit.putLong(key, (Long) value);
		} else if (value instanceof Float) {
			edit.putFloat(key, (Float) value);
		} else {
			// Any other type is stored as its toString text; for example, a Double of 1.5 becomes
			// "1.5" and can only be read back with getString.
			edit.putString(key, value.toString());
		}
		// commit writes synchronously and blocks the calling thread until the write is done; its
		// boolean result is not checked.
		edit.commit();
	}

	public void putBoolean(String key, Boolean value) {
		put(key, value);
	}

	public void set(String key, Boolean value) {
		put(key, value);
	}

	public void setValue(String key, Boolean value) {
		put(key, value);
	}

	public void setString(String key, String value) {
		put(key, value);
	}

	public String getString(String key) {
		// Returns null when the key is unset; a key stored with another type makes getString throw
		// ClassCastException.
		return prefs().getString(key, null);
	}

	public boolean isSpeedLimitEnabled() {
		return prefs().getBoolean(KEY_SPEED_LIMIT_ENABLED, false);
	}

	/** The speed limit in KB/s. */
	public int getSpeedLimit() {
		// Returns 512 when the key was never set; the value must have been stored as an Integer.
		return prefs().getInt(KEY_SPEED_LIMIT, 512);
	}

	public int getDownloadSpeedLimit() {
		return getSpeedLimit();
	}

	/** Where downloads go: 1 the phone, 2 the SD card; 0 when not chosen. */
	public int getStorageType() {
		return prefs().getInt(KEY_STORAGE_TYPE, 0);
	}

	/** How many tasks download at once. */
	public int getTaskNum() {
		// Returns 3 when the key was never set.
		return prefs().getInt(KEY_TASK_NUM, 3);
	}

	public boolean isAutoHighSpeed() {
		return prefs().getBoolean(KEY_AUTO_HIGH_SPEED, true);
	}

	public boolean isAutoLixianSpeed() {
		// Off by default, unlike auto high speed, auto install, the mobile alert and
		// notifications, which default to on.
		return prefs().getBoolean(KEY_AUTO_LIXIAN_SPEED, false);
	}

	public boolean isAutoInstall() {
		return prefs().getBoolean(KEY_AUTO_INSTALL, true);
	}

	/** Whether to ask before downloading over the mobile network. */
	public boolean isMobileNetworkAlertEnabled() {
		return prefs().getBoolean(KEY_MOBILE_NETWORK_ALERT, true);
	}

	public boolean isNotificationEnabled() {
		return prefs().getBoolean(KEY_NOTIFICATION, true);
	}

	/** Whether notifications make their sound. */
	public boolean isEnabled() {
		// Reads the notification sound key and is on by default.
		return prefs().getBoolean(KEY_NOTIFICATION_SOUND, true);
	}

	/** The first task was created: its guide is not shown again. */
	public void setFirstTaskCreated() {
		// Stores false under the first-create key; no method of this class reads that key.
		put(KEY_FIRST_CREATE_TASK, Boolean.FALSE);
	}
}
