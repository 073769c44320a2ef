/*
 * Turns a group-list JSON response into a GroupListResult. The return code and the super flag are
 * always read. After that it reads either the joined groups, when the code is 0, or an optional
 * error reason, for any other code. Each array entry becomes a GroupJoinRecord holding its group
 * id and two integer flags. A missing required key raises JSONException to the caller, so no
 * partly filled result is returned.
 */
package com.cyvolio.downloadprovider.model.protocol.group.status;

import com.cyvolio.downloadprovider.model.protocol.group.GroupJoinRecord;
import com.cyvolio.downloadprovider.poster.http.JsonResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GroupListParser extends JsonResponseParser {
    @Override
    public final Object parse(JSONObject jsonObject) throws JSONException {
        GroupListResult groupListResult = new GroupListResult();
        // getInt throws if "rtn" or "isSuper" is absent, so both keys are required even when the
        // call failed.
        groupListResult.returnCode = jsonObject.getInt("rtn");
        groupListResult.isSuper = jsonObject.getInt("isSuper");
        if (groupListResult.returnCode == 0) {
            JSONArray groupArray;
            try {
                groupArray = jsonObject.getJSONArray("groupList");
            } catch (Exception e) {
                groupArray = null;
                // A missing or non-array "groupList" is not treated as an error; groups stays
                // null.
                groupListResult.groups = null;
            }
            // An empty array also leaves groups null, so callers see null rather than an empty
            // list when there are no groups.
            if (groupArray != null && groupArray.length() > 0) {
                groupListResult.groups = new ArrayList();
                for (int i = 0; i < groupArray.length(); i++) {
                    JSONObject groupJson = groupArray.getJSONObject(i);
                    List list = groupListResult.groups;
                    GroupJoinRecord groupJoinRecord = new GroupJoinRecord();
                    // An entry lacking groupID, isAdmin or isGag throws and abandons the whole
                    // list. status takes the isAdmin value and role takes the isGag value.
                    groupJoinRecord.groupId = groupJson.getLong("groupID");
                    groupJoinRecord.status = groupJson.getInt("isAdmin");
                    groupJoinRecord.role = groupJson.getInt("isGag");
                    list.add(groupJoinRecord);
                }
            }
        } else {
            // errorReason is optional; when it is absent the field is left null.
            try {
                groupListResult.errorReason = jsonObject.getString("errorReason");
            } catch (JSONException e) {
                groupListResult.errorReason = null;
            }
        }
        return groupListResult;
    }
}
