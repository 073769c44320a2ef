/*
 * A lazily created singleton over one preferences file, in which each task's record is one JSON
 * string keyed by the task id in decimal. get, save and delete are synchronized on the instance,
 * so they never interleave.
 */
package com.cyvolio.downloadprovider.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvolio.downloadprovider.app.BrothersApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps each task's AdditionInfo across runs, one preference entry per task id.
 */
public class AdditionInfoStore {
	private static AdditionInfoStore instance;
	private final SharedPreferences prefs;

	private AdditionInfoStore(Context context) {
		prefs = context.getSharedPreferences("task_addition_info", Context.MODE_PRIVATE);
	}

	public static synchronized AdditionInfoStore getInstance() {
		// The instance is built from the application, not from a caller's context.
		if (instance == null || instance.prefs == null) {
			instance = new AdditionInfoStore(BrothersApplication.getInstance());
		}
		return instance;
	}

	public synchronized AdditionInfo get(int taskId) {
		String text = prefs.getString(String.valueOf(taskId), null);
		// No entry gives null, and so does stored text that is not valid JSON.
		if (text == null) {
			return null;
		}
		try {
			JSONObject o = new JSONObject(text);
			// Missing keys read as 0 for numbers and as null for strings.
			AdditionInfo info = new AdditionInfo(taskId, o.optLong("origin"), o.optInt("seen"), o.optInt("vod"));
			info.highSpeedDone = o.optInt("hsDone");
			info.highSpeedDownloadedSize = o.optLong("hsSize");
			info.cid = o.optString("cid", null);
			info.gcid = o.optString("gcid", null);
			info.posterUrl = o.optString("poster", null);
			info.refUrl = o.optString("ref", null);
			info.lixianSpeedDone = o.optInt("lixian");
			info.statValue = o.optInt("stat");
			return info;
		} catch (JSONException e) {
			return null;
		}
	}

	public synchronized void save(AdditionInfo info) {
		if (info == null) {
			return;
		}
		try {
			JSONObject o = new JSONObject();
			o.put("origin", info.originDownloadedSize);
			o.put("seen", info.seen);
			o.put("vod", info.vodFlag);
			o.put("hsDone", info.highSpeedDone);
			o.put("hsSize", info.highSpeedDownloadedSize);
			// JSONObject.put with a null value removes the key, so a null cid is simply absent and
			// get reads it back as null.
			o.put("cid", info.cid);
			o.put("gcid", info.gcid);
			o.put("poster", info.posterUrl);
			o.put("ref", info.refUrl);
			o.put("lixian", info.lixianSpeedDone);
			o.put("stat", info.statValue);
			// commit writes synchronously before returning, under the same lock as get.
			prefs.edit().putString(String.valueOf(info.taskId), o.toString()).commit();
		} catch (JSONException e) {
			// every value is a plain number or string
		}
	}

	public synchronized void delete(int taskId) {
		prefs.edit().remove(String.valueOf(taskId)).commit();
	}
}
