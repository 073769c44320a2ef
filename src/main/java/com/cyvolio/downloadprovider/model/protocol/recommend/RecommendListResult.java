/*
 * Holder for RecommendListParser output; isEnd, recommendNum and resourceInfoList are set only
 * when returnCode is 0, and the list may stay null.
 */
package com.cyvolio.downloadprovider.model.protocol.recommend;

import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;

import java.util.List;

public final class RecommendListResult {
	public int returnCode;
	public String errorReason;
	public int recommendNum;
	public int isEnd;
	public List<GroupResource> resourceInfoList;
}
