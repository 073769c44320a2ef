/*
 * Holder for ResourceListParser output; every field except returnCode and errorReason is set only
 * when returnCode is 0, and resourceInfoList may stay null.
 */
package com.cyvolio.downloadprovider.model.protocol.recommend;

import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;

import java.util.List;

public final class ResourceListResult {
	public int returnCode;
	public String errorReason;
	public int isEnd;
	public int recommendNum;
	public long nextRequestInterval;
	public long systemTime;
	public List<GroupResource> resourceInfoList;
}
