/*
 * Turns a group-info JSON reply into a GroupInfoResult: rtn is always read, then either the group
 * object or an error reason is filled in, never both.
 */
package com.cyvolio.downloadprovider.model.protocol.group2;

import com.cyvolio.downloadprovider.net.http.JsonResponseParser;
import com.cyvolio.downloadprovider.model.protocol.group.GroupUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class GroupInfoParser extends JsonResponseParser {
	@Override
	public final Object parse(JSONObject data) throws JSONException {
		GroupInfoResult result = new GroupInfoResult();
		JSONObject json = data;
		
		// getInt throws when rtn is missing, so such a reply fails the whole parse instead of
		// producing a result.
		result.returnCode = json.getInt("rtn");
		if (result.returnCode == 0) {
			result.groupInfo = GroupUtils.parseGroupInfo(json.getJSONObject("groupInfo"));
		} else {
			result.errorReason = json.optString("errorReason", "");
		}
		
		return result;
	}
}
