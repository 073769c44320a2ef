/*
 * Builds a RecommendListResult from a recommendation-list JSON reply: when rtn is 0 it reads
 * paging fields and parses each resource entry through GroupUtils, otherwise only the error
 * reason.
 */
package com.cyvolio.downloadprovider.model.protocol.recommend;

import com.cyvolio.downloadprovider.net.http.JsonResponseParser;
import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;
import com.cyvolio.downloadprovider.model.protocol.group.GroupUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RecommendListParser extends JsonResponseParser {
	@Override
	public final Object parse(JSONObject data) throws JSONException {
		RecommendListResult result = new RecommendListResult();
		JSONObject json = data;
		
		result.returnCode = json.getInt("rtn");
		if (result.returnCode == 0) {
			// Unlike the group-list and resource-list parsers, isEnd is optional here and defaults
			// to 0.
			result.isEnd = json.optInt("isEnd", 0);
			result.recommendNum = json.optInt("recommendNum", 0);
			JSONArray resourceInfoArray = json.optJSONArray("resourceInfoList");
			// Without the array resourceInfoList stays null rather than empty.
			if (resourceInfoArray != null) {
				result.resourceInfoList = new ArrayList<GroupResource>();
				for (int i = 0; i < resourceInfoArray.length(); ++i) {
					JSONObject resourceInfoJson = resourceInfoArray.getJSONObject(i);
					// A failing entry is logged and skipped, so the list may be shorter than the
					// array; a non-object entry still throws from getJSONObject above.
					try {
						GroupResource resource = GroupUtils.parseResourceInfo(resourceInfoJson);
						result.resourceInfoList.add(resource);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			result.errorReason = json.optString("errorReason", "");
		}
		
		return result;
	}

}
