/*
 * Builds a GroupListResult from a group-list JSON reply: when rtn is 0 it reads the paging fields
 * and parses each group entry through GroupUtils, otherwise it reads only the error reason.
 */
package com.cyvolio.downloadprovider.model.protocol.group2;

import com.cyvolio.downloadprovider.net.http.JsonResponseParser;
import com.cyvolio.downloadprovider.model.protocol.group.GroupInfo;
import com.cyvolio.downloadprovider.model.protocol.group.GroupUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupListParser extends JsonResponseParser {
	@Override
	public final Object parse(JSONObject data) throws JSONException {
		GroupListResult result = new GroupListResult();
		JSONObject json = data;
		
		result.returnCode = json.getInt("rtn");
		if (result.returnCode == 0) {
			// isEnd is required here and getInt throws when it is absent, while recommendNum falls
			// back to 0.
			result.isEnd = json.getInt("isEnd");
			result.recommendNum = json.optInt("recommendNum", 0);
			// A missing array leaves groupInfoList null rather than empty, so callers must handle
			// both.
			JSONArray groupInfoArray = json.optJSONArray("groupInfoList");
			if (groupInfoArray != null) {
				result.groupInfoList = new ArrayList<GroupInfo>();
				for (int i = 0; i < groupInfoArray.length(); ++i) {
					// getJSONObject sits outside the try, so a non-object entry still aborts the
					// whole parse.
					JSONObject groupInfoJson = groupInfoArray.getJSONObject(i);
					try {
						// An entry that GroupUtils cannot parse is logged and skipped, so the list
						// can be shorter than the array, e.g. 5 entries with one bad gives 4
						// groups.
						GroupInfo groupInfo = GroupUtils.parseGroupInfo(groupInfoJson);
						result.groupInfoList.add(groupInfo);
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
