/*
 * One joined-group entry; isMember counts only status 1 as membership.
 */
package com.cyvolio.downloadprovider.model.protocol.group;

import java.io.Serializable;

public final class GroupJoinRecord implements Serializable {
    public long groupId;
    public int role;
    public int status;
}
