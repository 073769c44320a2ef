/*
 * Wraps an AppFilterListManager and splits its list for one extension into partner apps and all
 * the rest. The constructor points the manager's handler at a CallbackHandler for this object.
 * When FilterResultHandler stores a new list and posts 200, handleMessage fires the refresh
 * callback. Any message that arrives triggers the callback, whatever its what value.
 */
package com.cyvolio.downloadprovider.openwith;

import android.content.Context;
import android.os.Message;

import com.cyvolio.downloadprovider.display.CallbackHandler;
import com.cyvolio.downloadprovider.display.MessageCallback;

import java.util.ArrayList;

/**
 * The partner and recommended apps of an extension from the app filter list (cached, and asked
 * for anew); the refresh callback hears when a newer list arrived.
 */
final class FilterLoader implements MessageCallback {
	private final AppFilterListManager manager;
	private RefreshCallback refreshCallback;

	FilterLoader(Context context) {
		manager = new AppFilterListManager(context);
		manager.handler = new CallbackHandler(this);
	}

	void setRefreshCallback(RefreshCallback callback) {
		refreshCallback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		// With no callback set, a new list still arrives and is used, but nobody is told about it.
		if (refreshCallback != null) {
			refreshCallback.onAppListReady();
		}
	}

	ArrayList<AppFilterItem> getPartnerApps(String ext) {
		return pick(ext, true);
	}

	ArrayList<AppFilterItem> getRecommendApps(String ext) {
		return pick(ext, false);
	}

	private ArrayList<AppFilterItem> pick(String ext, boolean partner) {
		ArrayList<AppFilterItem> apps = new ArrayList<AppFilterItem>();
		ArrayList<AppFilterItem> all = manager.getFilterList(ext);
		if (all != null) {
			for (AppFilterItem item : all) {
				// Comparing the two booleans selects partner items when partner is true and every
				// other item, including those with a null extra, when it is false.
				if ("partner".equals(item.extra) == partner) {
					apps.add(item);
				}
			}
		}
		return apps;
	}
}
