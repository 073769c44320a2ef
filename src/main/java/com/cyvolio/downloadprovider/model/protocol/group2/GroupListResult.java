/*
 * Holder for GroupListParser output; isEnd, recommendNum and groupInfoList are set only when
 * returnCode is 0, and groupInfoList may stay null.
 */
package com.cyvolio.downloadprovider.model.protocol.group2;

import com.cyvolio.downloadprovider.model.protocol.group.GroupInfo;

import java.util.List;

public final class GroupListResult {
	public int returnCode;
	public String errorReason;
	public int isEnd;
	public int recommendNum;
	public List<GroupInfo> groupInfoList;
}
