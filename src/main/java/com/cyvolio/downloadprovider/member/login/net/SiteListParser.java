/*
 * Parses a JSON object with an integer status and a "sites" array. When status is 0, it turns each
 * array entry's icon, name and url into a SiteInfo appended to a list. It stores the status in
 * statusCode and returns that list whatever the status.
 */
package com.cyvolio.downloadprovider.member.login.net;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.cyvolio.downloadprovider.model.SiteInfo;
import com.cyvolio.downloadprovider.poster.http.JsonResponseParser;

public final class SiteListParser extends JsonResponseParser
{
	/**
	 * This list belongs to the parser instance, so a second parse on the same instance appends to
	 * the entries already present.
	 */
	private final ArrayList<SiteInfo> sites = new ArrayList();

	@Override
	public Object parse(JSONObject json) throws JSONException
	{
		int status = json.getInt("status");
		JSONArray array = json.getJSONArray("sites");
		if (status == 0 && array != null)
		{
			JSONObject siteInfo;
			for (int i = 0, len = array.length(); i < len; i++)
			{
				// A missing icon, name or url key makes getString throw JSONException, which stops
				// the loop partway.
				siteInfo = array.getJSONObject(i);
				SiteInfo info = new SiteInfo();
				info.icon = siteInfo.getString("icon");
				info.name = siteInfo.getString("name");
				info.url = siteInfo.getString("url");
				sites.add(info);
			}
		}
		// The status is recorded even when it is non-zero; in that case no entries are added, so
		// the first call returns an empty list.
		statusCode = status;
		return sites;
	}

}
