/*
 * Plain holder filled by SquareResponseParser. result is -1 when the answer lacks it, and any list
 * that is present arrives non-null.
 */
package com.cyvolio.downloadprovider.model.protocol.square;

import com.cyvolio.downloadprovider.model.protocol.group.GroupInfo;

import java.util.List;

/**
 * The parsed querySquareInfo answer. result 0 is success; a title or list the answer lacks stays
 * null, and the proxy then keeps what it had.
 */
public class SquareResponse {
	public int result;
	public String channelTitle;
	public String hotGroupTitle;
	public String siteTitle;
	public List<ChannelInfo> channels;
	public List<GroupInfo> hotGroups;
	public List<SiteCategory> sites;
}
