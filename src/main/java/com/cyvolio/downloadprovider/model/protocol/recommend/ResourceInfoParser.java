/*
 * Parses a single-resource reply into a ResourceInfoResult, filling resourceInfo only when rtn is
 * 0; unlike the other parsers here it reads no error reason for other codes.
 */
package com.cyvolio.downloadprovider.model.protocol.recommend;

import com.cyvolio.downloadprovider.net.http.JsonResponseParser;
import com.cyvolio.downloadprovider.model.protocol.group.GroupUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResourceInfoParser extends JsonResponseParser {
	@Override
	public final Object parse(JSONObject data) throws JSONException {
		ResourceInfoResult result = new ResourceInfoResult();
		JSONObject json = data;
		
		result.returnCode = json.getInt("rtn");
		if (result.returnCode == 0) {
			// A missing resourceInfo object throws out of parse, while a failure inside
			// parseResourceInfo is only logged and leaves resourceInfo null.
			JSONObject resourceInfoJson = json.getJSONObject("resourceInfo");
			try {
				result.resourceInfo = GroupUtils.parseResourceInfo(resourceInfoJson);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return result;
	}

}
