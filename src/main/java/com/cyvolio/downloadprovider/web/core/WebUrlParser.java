/*
 * Three static parsers for text the page's script hands over. Each one tolerates bad input by
 * returning null or an empty or partial result instead of throwing.
 */
package com.cyvolio.downloadprovider.web.core;

import com.cyvolio.downloadprovider.url.DownData;
import com.cyvolio.downloadprovider.web.WebPageItem;
import com.cyvolio.downloadprovider.web.WebPageList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the urls, page lists and download lists that a page's script hands over as text.
 */
public final class WebUrlParser {

	private WebUrlParser() {
	}

	/**
	 * A bare url, or a JSON object holding it under "url"; returns null when there is none.
	 */
	public static String parseUrl(String text) {
		if (text == null) {
			return null;
		}
		text = text.trim();
		// Only text that starts with { is read as JSON; anything else is taken as the url without
		// a check. {"url":" a "} gives "a", and {} gives null.
		if (text.startsWith("{")) {
			try {
				text = new JSONObject(text).optString("url", "").trim();
			} catch (JSONException e) {
				return null;
			}
		}
		return text.length() == 0 ? null : text;
	}

	/**
	 * {"items":[{"type":..,"url":..,"title":..}]} or the bare array; null when it does not parse.
	 */
	public static WebPageList parsePageList(String json) {
		try {
			json = json.trim();
			// A null or malformed input, or any element that is not an object, lands in the catch
			// and turns the whole result into null, never a partial list.
			JSONArray array = json.startsWith("[") ? new JSONArray(json) : new JSONObject(json).getJSONArray("items");
			WebPageList list = new WebPageList();
			list.items = new ArrayList<WebPageItem>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				WebPageItem item = new WebPageItem();
				// Missing fields become 0 for type and "" for url and title.
				item.type = obj.optInt("type");
				item.url = obj.optString("url");
				item.title = obj.optString("title");
				list.items.add(item);
			}
			return list;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A JSON array of {"url","name","size","refUrl"} objects, or one url a line.
	 */
	public static List<DownData> parseUrls(String text) {
		List<DownData> list = new ArrayList<DownData>();
		if (text == null) {
			return list;
		}
		text = text.trim();
		if (text.startsWith("[")) {
			try {
				JSONArray array = new JSONArray(text);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					DownData data = new DownData();
					data.url = obj.optString("url");
					data.name = obj.optString("name");
					data.fileSize = obj.optLong("size");
					// Only refUrl falls back to null; a missing url or name gives "", and a
					// missing size gives 0.
					data.refUrl = obj.optString("refUrl", null);
					list.add(data);
				}
			} catch (JSONException e) {
				// Elements read before the failure stay, so [{"url":"a"},5] returns one item.
				e.printStackTrace();
			}
			return list;
		}
		// Splits on runs of whitespace, so "a b\n c" gives three urls; empty text yields one empty
		// piece, which the check skips.
		for (String line : text.split("\\s+")) {
			if (line.length() > 0) {
				DownData data = new DownData();
				data.url = line;
				list.add(data);
			}
		}
		return list;
	}
}
