/*
 * Holds one parsed group-list response; groups is null unless returnCode is 0 and the server sent
 * at least one group.
 */
package com.cyvolio.downloadprovider.model.protocol.group.status;

import com.cyvolio.downloadprovider.model.protocol.group.GroupJoinRecord;

import java.util.List;

public final class GroupListResult {
    public List<GroupJoinRecord> groups;
    public int isSuper;
    public int returnCode;
    public String errorReason;

    public GroupListResult() {
    }
}
