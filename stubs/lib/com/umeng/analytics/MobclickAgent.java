// Stands in for the Umeng analytics SDK (com.umeng.analytics): an analytics service, so it only
// keeps the page and process events it is given. It holds no online parameters, so an update
// hands the listener an empty set.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class MobclickAgent {
	public static final List<String> events = new ArrayList<String>();
	private static UmengOnlineConfigureListener configListener;

	private MobclickAgent() {
	}

	public static synchronized void setOnlineConfigureListener(UmengOnlineConfigureListener listener) {
		configListener = listener;
	}

	public static void updateOnlineConfig(Context context) {
		UmengOnlineConfigureListener listener = configListener;
		if (listener != null) {
			// The listener is called at once, with no network fetch. Umeng fetches the online
			// parameters from its servers before it calls back.
			listener.onDataReceived(new JSONObject());
		}
	}

	public static synchronized void onResume(Context context) {
		events.add("resume " + context.getClass().getName());
	}

	public static synchronized void onPause(Context context) {
		events.add("pause " + context.getClass().getName());
	}

	public static synchronized void onKillProcess(Context context) {
		events.add("kill");
	}
}
