/*
 * Record of one item update, holding its kind, id, update time and the lifeDuration argument
 * stored as expireTime.
 */
package com.cyvolio.downloadprovider.frame.thunder;

/**
 * 推荐更新记录
 */
public final class RecordItem {

	public int kind; //类型
	public String itemId; //id
	public long updateTime; //更新时间
	public long expireTime; //过期时间

	public RecordItem(int kind, String id, long updateTime, long lifeDuration)
	{
		this.kind = kind;
		this.itemId = id;
		this.updateTime = updateTime;
		this.expireTime = lifeDuration;
	}

}
