/*
 * Singleton over a private SharedPreferences file that stores the history as one JSON array string
 * under "records". getRecords parses that string into SearchRecord objects. addRecord reads the
 * list, drops any record with the same word, puts the new one first and writes back at most
 * MAX_RECORDS entries. The methods synchronize on the instance, so the read, change and write in
 * addRecord do not interleave with another call.
 */
package com.cyvolio.downloadprovider.search;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvolio.downloadprovider.app.BrothersApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history, newest first, one record a word, kept in preferences.
 */
public final class SearchHistory {
	static final int MAX_RECORDS = 10;
	private static SearchHistory instance;

	public static synchronized SearchHistory getInstance() {
		if (instance == null) {
			instance = new SearchHistory();
		}
		return instance;
	}

	private SharedPreferences prefs() {
		return BrothersApplication.getInstance().getSharedPreferences("search_history", Context.MODE_PRIVATE);
	}

	/**
	 * Null when nothing has been searched yet.
	 */
	public synchronized List<SearchRecord> getRecords() {
		String json = prefs().getString("records", null);
		if (json == null) {
			return null;
		}
		List<SearchRecord> records = new ArrayList<SearchRecord>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				// A missing time reads as 0 and a missing type as -1. A missing word throws, and
				// the whole history then reads as null.
				records.add(new SearchRecord(obj.getString("word"), obj.optLong("time"), obj.optInt("type", -1)));
			}
		} catch (JSONException e) {
			return null;
		}
		// An empty stored array also yields null, so callers only need to test for null.
		return records.isEmpty() ? null : records;
	}

	public synchronized void addRecord(String word, long time, int type) {
		if (word == null || word.trim().length() == 0) {
			return;
		}
		List<SearchRecord> records = getRecords();
		if (records == null) {
			records = new ArrayList<SearchRecord>();
		}
		// The loop walks backwards so that removing an entry does not shift entries not yet
		// visited; the match is exact and case-sensitive.
		for (int i = records.size() - 1; i >= 0; i--) {
			if (records.get(i).word.equals(word)) {
				records.remove(i);
			}
		}
		records.add(0, new SearchRecord(word, time, type));
		JSONArray array = new JSONArray();
		try {
			// The new record is first, so the oldest entries fall off. For example, 10 stored
			// records plus a new word make 11 in the list, and 10 are written.
			for (int i = 0; i < records.size() && i < MAX_RECORDS; i++) {
				SearchRecord r = records.get(i);
				array.put(new JSONObject().put("word", r.word).put("time", r.time).put("type", r.type));
			}
		} catch (JSONException e) {
			return;
		}
		// commit writes synchronously, so a getRecords call right after this sees the new list.
		prefs().edit().putString("records", array.toString()).commit();
	}

	public synchronized void clearRecords() {
		prefs().edit().remove("records").commit();
	}

	public void clear() {
		clearRecords();
	}
}
