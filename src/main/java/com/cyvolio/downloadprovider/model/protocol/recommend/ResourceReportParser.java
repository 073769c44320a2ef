/*
 * Parses a resource-report reply into a ResourceReportResult: the group and resource ids on rtn 0,
 * otherwise the error reason.
 */
package com.cyvolio.downloadprovider.model.protocol.recommend;

import com.cyvolio.downloadprovider.net.http.JsonResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResourceReportParser extends JsonResponseParser {
	@Override
	public final Object parse(JSONObject data) throws JSONException {
		ResourceReportResult result = new ResourceReportResult();
		JSONObject json = data;
		
		result.returnCode = json.getInt("rtn");
		if (result.returnCode == 0) {
			// Both ids are required on success and getLong throws when either is missing.
			result.groupID = json.getLong("groupID");
			result.resourceID = json.getLong("resourceID");
		} else {
			result.errorReason = json.optString("errorReason", "");
		}
		return result;
	}

}
