/*
 * Reads the top-level result and titles with defaults, then each optional array into its own list:
 * channels, hot groups through GroupUtils.parseGroupInfo, and site categories with their links. An
 * array the JSON lacks leaves its list null, so the receiver can tell a missing section from an
 * empty one.
 */
package com.cyvolio.downloadprovider.model.protocol.square;

import com.cyvolio.downloadprovider.model.protocol.group.GroupInfo;
import com.cyvolio.downloadprovider.model.protocol.group.GroupUtils;
import com.cyvolio.downloadprovider.poster.http.JsonResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses querySquareInfo (and the bundled square asset) into a SquareResponse.
 */
public final class SquareResponseParser extends JsonResponseParser {

	@Override
	public final Object parse(JSONObject json) throws JSONException {
		SquareResponse response = new SquareResponse();
		// result defaults to -1, so an answer without it never reads as success. Missing titles
		// stay null.
		response.result = json.optInt("result", -1);
		response.channelTitle = json.optString("channelTitle", null);
		response.hotGroupTitle = json.optString("hotGroupTitle", null);
		response.siteTitle = json.optString("siteTitle", null);
		JSONArray array = json.optJSONArray("channels");
		if (array != null) {
			response.channels = new ArrayList<ChannelInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				ChannelInfo channel = new ChannelInfo();
				// id and name use get, so a channel missing either one throws a JSONException out
				// of parse and loses the whole answer. url alone falls back to empty text.
				channel.id = item.getInt("id");
				channel.name = item.getString("name");
				channel.url = item.optString("url", "");
				response.channels.add(channel);
			}
		}
		array = json.optJSONArray("hotGroups");
		if (array != null) {
			response.hotGroups = new ArrayList<GroupInfo>();
			for (int i = 0; i < array.length(); i++) {
				response.hotGroups.add(GroupUtils.parseGroupInfo(array.getJSONObject(i)));
			}
		}
		array = json.optJSONArray("sites");
		if (array != null) {
			response.sites = new ArrayList<SiteCategory>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				SiteCategory category = new SiteCategory();
				category.name = item.optString("name");
				category.links = new ArrayList<SiteLink>();
				JSONArray links = item.optJSONArray("links");
				// A category may lack links and then gets an empty list, but each link needs both
				// name and url, or parsing fails.
				for (int j = 0; links != null && j < links.length(); j++) {
					SiteLink link = new SiteLink();
					link.name = links.getJSONObject(j).getString("name");
					link.url = links.getJSONObject(j).getString("url");
					category.links.add(link);
				}
				response.sites.add(category);
			}
		}
		return response;
	}
}
