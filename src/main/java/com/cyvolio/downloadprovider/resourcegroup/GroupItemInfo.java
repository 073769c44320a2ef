/*
 * Holds either a group or a group resource for one list entry, with type choosing the action
 * label.
 */
package com.cyvolio.downloadprovider.resourcegroup;

import com.cyvolio.downloadprovider.model.protocol.group.GroupInfo;
import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;

/**
 * 用来标识群或者群资源的类
 * 
 */
public final class GroupItemInfo {
    public int type = -1;
    public GroupInfo groupInfo = null;
    public GroupResource resInfo = null;

    public String kind = "item";

    /**
     * The group id wins when both are set, and 0 is returned when neither is.
     */
    public final long getId() {
        if (groupInfo != null) {
            return groupInfo.groupId;
        }

        if (resInfo != null) {
            return resInfo.resourceId;
        }

        return 0;
    }

    /**
     * type 1 gives "join" and 0 gives "quit". Any other value, including the default -1, gives
     * "0".
     */
    public final String getActionText() {
        return type == 1 ? "join" : (type == 0 ? "quit" : "0");
    }
}
