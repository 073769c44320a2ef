/*
 * Holder for ResourceInfoParser output; resourceInfo stays null unless returnCode is 0 and the
 * entry parsed.
 */
package com.cyvolio.downloadprovider.model.protocol.recommend;

import com.cyvolio.downloadprovider.model.protocol.group.GroupResource;

public final class ResourceInfoResult {
	public int returnCode;
	public GroupResource resourceInfo;
}
