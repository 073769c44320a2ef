/*
 * Public fields only, with no behaviour of its own. It extends the empty Segment, so an instance
 * can be held wherever a Segment is expected.
 */
package com.cyvolio.downloadprovider.frame.thunder;

/**
 * 模板子项 (templist[].sublist)
 */
public final class SubscriptionItem extends Segment {

	public String bigTitle;
	public String imageUrl;
	public String url;
	public int playSupport;
	public boolean isTopPic;
	public int resType;
	public String playUrl;
	public String playTag;
	public String playId;
	public int collector;
	public int category;
	public String descri0;
	public String descri1;
	public String descri2;
}
