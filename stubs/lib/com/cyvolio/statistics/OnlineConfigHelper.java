// Stands in for the statistics library's online-config channel (com.cyvolio.statistics): an
// analytics service, so it only keeps the events and page visits it is given.
package com.cyvolio.statistics;

import android.app.Activity;
import android.content.Context;

import com.umeng.analytics.onlineconfig.UmengOnlineConfigureListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class OnlineConfigHelper {
	public final Context context;
	public final List<String> events = new ArrayList<String>();
	public JSONObject config = new JSONObject();
	public final UmengOnlineConfigureListener configListener = new UmengOnlineConfigureListener() {
		@Override
		public void onDataReceived(JSONObject data) {
			if (data != null) {
				config = data;
			}
		}
	};

	public OnlineConfigHelper(Context context) {
		this.context = context;
	}

	public synchronized void report(StatEvent event) {
		events.add(event.toString());
	}

	public synchronized void reportWithValue(StatEvent event, long value) {
		events.add(event + "=" + value);
	}

	public synchronized void onActivityResume(Activity activity) {
		events.add("resume " + activity.getClass().getName());
	}

	public synchronized void onActivityPause(Activity activity) {
		events.add("pause " + activity.getClass().getName());
	}
}
