/*
 * Converts a group-operation status response into a GroupOperaStatusResult. With return code 0,
 * all five operation fields are required and any missing one throws JSONException. With any other
 * code, only the optional errorReason is read and the operation fields keep their default of 0.
 */
package com.cyvolio.downloadprovider.model.protocol.group.status;

import com.cyvolio.downloadprovider.poster.http.JsonResponseParser;

import org.json.JSONException;
import org.json.JSONObject;

public final class GroupOperaStatusParser extends JsonResponseParser {
    @Override
    public final Object parse(JSONObject jsonObject) throws JSONException {
        GroupOperaStatusResult groupOperaStatusResult = new GroupOperaStatusResult();
        groupOperaStatusResult.returnCode = jsonObject.getInt("rtn");
        if (groupOperaStatusResult.returnCode == 0) {
            groupOperaStatusResult.operaType = jsonObject.getInt("operaType");
            groupOperaStatusResult.memberStatus = jsonObject.getInt("memberStatus");
            groupOperaStatusResult.operaResult = jsonObject.getInt("operaResult");
            // isManager is read with getInt and widened to the field's long type.
            groupOperaStatusResult.isManager = (long) jsonObject.getInt("isManager");
            groupOperaStatusResult.isGag = jsonObject.getInt("isGag");
        } else {
            try {
                // When "errorReason" is absent, the field stays null instead of failing the parse.
                groupOperaStatusResult.errorReason = jsonObject.getString("errorReason");
            } catch (JSONException e) {
                groupOperaStatusResult.errorReason = null;
            }
        }
        return groupOperaStatusResult;
    }
}
