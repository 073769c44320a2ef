/*
 * Static answers about the device and the running app, most taken from the application context
 * held by BrothersApplication. The peer id is computed once, cached in a static field and in a
 * private preferences file, so it stays the same across restarts. Device id, version and package
 * lookups fall back to a default value instead of throwing, and many methods are plain aliases of
 * one another (getCid to getPeerId, getDeviceId to getImei, several version getters to
 * getVersionName). The keyboard helpers work through InputMethodManager.
 */
package com.cyvolio.downloadprovider.display;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cyvolio.downloadprovider.app.BrothersApplication;
import com.cyvolio.downloadprovider.pad.R;

import java.util.Locale;
import java.util.UUID;

/**
 * What the app reports about the device and itself: screen size, ids, versions; and the soft
 * keyboard.
 */
public class DeviceInfo {

	/**
	 * Name of the preferences file that stores the peer id under the key "peer_id".
	 */
	private static final String PREFS = "device_info";
	/**
	 * In-memory copy of the peer id; only getPeerId reads or writes it, under the class lock.
	 */
	private static String peerId;

	/**
	 * Every no-argument method here reads this field, so BrothersApplication.appContext must be
	 * set before any of them runs, or they fail with a NullPointerException.
	 */
	public static Context getContext() {
		return BrothersApplication.appContext;
	}

	public static int getScreenWidth() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight() {
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	/**
	 * This device's peer id: 16 upper-case hex digits made once from the Android id (or a random
	 * id) and kept in the app's preferences.
	 */
	public static synchronized String getPeerId() {
		// After the first call the cached value is returned without touching preferences, and a
		// stored id is kept even if the Android id later changes.
		if (peerId == null) {
			SharedPreferences prefs = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			peerId = prefs.getString("peer_id", null);
			if (peerId == null) {
				String seed = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
				// Without an Android id a random UUID with its dashes removed is the seed, so that
				// id is random but still fixed once stored.
				if (seed == null || seed.length() == 0) {
					seed = UUID.randomUUID().toString().replace("-", "");
				}
				// Padding with sixteen zeros before cutting to 16 characters makes short seeds
				// still yield 16: a seed "abc" becomes "ABC0000000000000".
				peerId = (seed + "0000000000000000").substring(0, 16).toUpperCase(Locale.US);
				// commit writes synchronously, so the id is on disk before the call returns; the
				// synchronized method keeps two threads from storing different ids.
				prefs.edit().putString("peer_id", peerId).commit();
			}
		}
		return peerId;
	}

	/** The IMEI when the app may read it; otherwise the Android id. */
	public static String getImei() {
		return getDeviceIdByContext(getContext());
	}

	public static String getDeviceIdByContext(Context context) {
		String id = null;
		// A missing phone permission raises SecurityException, which is swallowed so the Android
		// id fallback below is used.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm == null ? null : tm.getDeviceId();
		} catch (SecurityException e) {
		}
		if (id == null || id.length() == 0) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		// Never returns null: with neither id available the result is the empty string.
		return id == null ? "" : id;
	}

	public static String getDeviceId() {
		return getImei();
	}

	public static String getCid() {
		return getPeerId();
	}

	public static String getProductId() {
		return getProductId(getContext());
	}

	public static String getProductId(Context context) {
		return context.getString(R.string.product_id);
	}

	public static String getPartnerId() {
		return getContext().getString(R.string.partner_id);
	}

	public static int getVersionCode() {
		PackageInfo info = packageInfo(getContext());
		// 0 stands for a package that could not be looked up.
		return info == null ? 0 : info.versionCode;
	}

	public static String getVersionName() {
		return getVersionName(getContext());
	}

	/** The package's version name; the version resource when the package gives none. */
	public static String getVersionName(Context context) {
		PackageInfo info = packageInfo(context);
		if (info != null && info.versionName != null) {
			return info.versionName;
		}
		return context.getString(R.string.version);
	}

	public static String getVersion(Context context) {
		return getVersionName(context);
	}

	public static String getSoftVersion() {
		return getVersionName();
	}

	public static String getClientVersion() {
		return getVersionName();
	}

	public static String getCvc() {
		return String.valueOf(getVersionCode());
	}

	/**
	 * Looks up this app's own package; returns null instead of throwing so callers can pick a
	 * default.
	 */
	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getDeviceModel() {
		return Build.MODEL;
	}

	public static String getDeviceName() {
		return Build.MANUFACTURER + " " + Build.MODEL;
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getMacAddress() {
		try {
			android.net.wifi.WifiManager wm = (android.net.wifi.WifiManager) getContext().getSystemService(Context.WIFI_SERVICE);
			// Any failure, such as a missing service, yields the empty string.
			return wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void hideSoftInput(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			// The view's window token picks the window whose keyboard closes; a null view or
			// manager does nothing.
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void hideKeyboard(Context context, View view) {
		hideSoftInput(context, view);
	}

	public static void showSoftKeyboard(Context context) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			// toggleSoftInput flips the keyboard's state, so if it is already showing this call
			// can hide it.
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
		}
	}

	/** Tells the user the search history was cleared. */
	public static void notifyHistoryCleared(Context context) {
		Toast.makeText(context, R.string.util_history_cleared, Toast.LENGTH_SHORT).show();
	}
}
