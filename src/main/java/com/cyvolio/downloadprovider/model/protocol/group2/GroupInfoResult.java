/*
 * Holder for GroupInfoParser output; groupInfo is set only when returnCode is 0.
 */
package com.cyvolio.downloadprovider.model.protocol.group2;

import com.cyvolio.downloadprovider.model.protocol.group.GroupInfo;

public final class GroupInfoResult {
	public int returnCode;
	public String errorReason;
	public GroupInfo groupInfo;

}
