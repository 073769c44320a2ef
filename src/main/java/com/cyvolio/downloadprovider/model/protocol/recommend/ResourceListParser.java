/*
 * Builds a ResourceListResult from a resource-list JSON reply, reading paging, timing and resource
 * entries when rtn is 0 and only the error reason otherwise.
 */
package com.cyvolio.downloadprovider.model.protocol.recommend;

import com.cyvolio.downloadprovider.net.http.JsonResponseParser;
import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;
import com.cyvolio.downloadprovider.model.protocol.group.GroupUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResourceListParser extends JsonResponseParser {
	@Override
	public final Object parse(JSONObject data) throws JSONException {
		ResourceListResult result = new ResourceListResult();
		JSONObject json = data;
		
		result.returnCode = json.getInt("rtn");
		if (result.returnCode == 0) {
			// isEnd and systemTime are required and throw when absent; recommendNum and
			// nextRequestInterval default to 0.
			result.isEnd = json.getInt("isEnd");
			result.recommendNum = json.optInt("recommendNum", 0);
			result.nextRequestInterval = json.optLong("nextRequestInterval", 0);
			result.systemTime = json.getLong("systemTime");
			JSONArray resourceInfoArray = json.optJSONArray("resourceInfoList");
			// With no array resourceInfoList stays null instead of empty.
			if (resourceInfoArray != null) {
				result.resourceInfoList = new ArrayList<GroupResource>();
				for (int i = 0; i < resourceInfoArray.length(); ++i) {
					JSONObject resourceInfoJson = resourceInfoArray.getJSONObject(i);
					// Unlike the other list parsers, a failure in parseResourceInfo is not caught,
					// so one bad entry fails the whole parse.
					GroupResource resource = GroupUtils.parseResourceInfo(resourceInfoJson);
					result.resourceInfoList.add(resource);
				}
			}
		} else {
			result.errorReason = json.optString("errorReason", "");
		}
		return result;
	}

}
