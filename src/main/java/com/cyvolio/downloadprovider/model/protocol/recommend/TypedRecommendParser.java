/*
 * Turns recommendation JSON into a list of ListItem wrappers around RecommendedResource, picking
 * one of three layouts from the type given at construction. The tv and movie parsers build one
 * item per array entry and store the reply's server_time in the recommened_res preferences through
 * RecommendReporter.putPrefLong; the related parser builds at most one item and stores nothing.
 * Each parser catches every exception and returns whatever it had built, so a malformed reply
 * yields a partial or empty list rather than an error.
 */
package com.cyvolio.downloadprovider.model.protocol.recommend;

import com.cyvolio.downloadprovider.net.http.JsonResponseParser;
import com.cyvolio.downloadprovider.frame.resourcegroup.dynamiclist.ListItem;
import com.cyvolio.downloadprovider.resourcegroup.RecommendedResource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TypedRecommendParser extends JsonResponseParser {
	/**
	 * 1 selects the tv layout, 2 movie and 3 related.
	 */
	private int type;
	
	public TypedRecommendParser(int type) {
		this.type = type;
	}

	private static Object parseTv(JSONObject json) {
		List<ListItem> list = new ArrayList<ListItem>();
		try {
			// server_time is multiplied by 1000 before it goes into each resource, e.g. 1400000000
			// becomes 1400000000000.
			long serverTime = json.getLong("server_time");
			JSONArray tvArray = json.getJSONArray("tv");
			for (int i = 0; i < tvArray.length(); i++) {
				// optJSONObject gives null for a non-object entry, so the getString below throws
				// and ends the loop; items built so far are kept and the server time is not saved.
				JSONObject tvJson = tvArray.optJSONObject(i);
				String id = tvJson.getString("id");
				String title = tvJson.getString("name");
				String imageUrl = tvJson.getString("img");
				String refUrl = tvJson.getString("url");
				// A missing mark gives -1, while id, name, img and url are required and throw when
				// absent.
				float rating = (float) tvJson.optDouble("mark", -1);
				String firstLine = tvJson.optString("firstLine", "");
				String secondLine = tvJson.optString("secondLine", "");
				
				RecommendedResource resource = new RecommendedResource(id, title, serverTime*1000, false, imageUrl, refUrl, rating, firstLine, secondLine);
				
				// tv items use ListItem code 1, movie items 0 and related items 2.
				ListItem listItem = new ListItem(1, resource);
				list.add(listItem);
			}
			// Saved only after every entry parsed, so any failure above leaves the previous
			// tv_rec_t value in place.
			RecommendReporter.putPrefLong("tv_rec_t", serverTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	private static Object parseMovie(JSONObject json) {
		List<ListItem> list = new ArrayList<ListItem>();
		try {
			long serverTime = json.getLong("server_time");
			JSONArray movieArray = json.getJSONArray("movie");
			for (int i = 0; i < movieArray.length(); i++) {
				JSONObject movieJson = movieArray.optJSONObject(i);
				String id = movieJson.getString("id");
				String title = movieJson.getString("name");
				String imageUrl = movieJson.getString("img");
				// Movies take their link from detail, where tv entries use url.
				String refUrl = movieJson.getString("detail");
				float rating = (float) movieJson.optDouble("mark", -1);
				String firstLine = movieJson.optString("firstLine", "");
				String secondLine = movieJson.optString("secondLine", "");
				
				RecommendedResource resource = new RecommendedResource(id, title, serverTime*1000, false, imageUrl, refUrl, rating, firstLine, secondLine);
				
				ListItem listItem = new ListItem(0, resource);
				list.add(listItem);
			}
			// As with tv, movie_rec_t is written only when the whole array parsed.
			RecommendReporter.putPrefLong("movie_rec_t", serverTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	private static Object parseRelated(JSONObject json) {
		List<ListItem> list = new ArrayList<ListItem>();
		try {
			long serverTime = json.getLong("server_time");
			// json结构为 json.getJSONObject("res").getJSONArray("list").getJSONObject(0).XXX
			JSONObject resJson = json.getJSONObject("res");
			// The item's title comes from res itself, not from the list entry.
			String relatedTitle = resJson.optString("title", "");
			JSONArray relatedArray = resJson.getJSONArray("list");
			// An empty list yields no item, and only the first entry is used even when more are
			// present.
			if (relatedArray.length() > 0) {
				JSONObject relatedJson = relatedArray.getJSONObject(0);
				String refUrl = relatedJson.getString("url");
				
				// The id is derived from the title's hashCode, so two replies with the same title
				// produce the same id.
				String id = "related_"+String.valueOf(relatedTitle.hashCode());
				String title = relatedTitle;
				long sysTime = serverTime*1000;
				String imageUrl = relatedJson.getString("img");
				float rating = (float) relatedJson.optDouble("mark", -1);
				String firstLine = relatedJson.optString("firstLine", "");
				String secondLine = relatedJson.optString("secondLine", "");
				
				RecommendedResource resource = new RecommendedResource(id, title, sysTime, false, imageUrl, refUrl, rating, firstLine, secondLine);
				
				ListItem listItem = new ListItem(2, resource);
				list.add(listItem);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	@Override
	public final Object parse(JSONObject data) {
		Object result = null;
		
		// There is no default branch, so any type other than 1, 2 or 3 makes parse return null
		// instead of a list.
		switch(type) {
		case 1:
			result = parseTv(data);
			break;
		case 2:
			result = parseMovie(data);
			break;
		case 3:
			result = parseRelated(data);
			break;
		}
		
		return result;
	}
}
