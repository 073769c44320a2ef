/*
 * Plain holder of one app entry; downloadCount is numeric, while size is kept as text.
 */
package com.cyvolio.downloadprovider.model.protocol.channel;

/**
 * 游戏频道中的一个应用
 */
public class ItemInfo {

	public String title;
	public String iconUrl;
	public String downloadUrl;
	public String hash;
	public String cid;
	public String size;
	public long downloadCount;
	public boolean downloaded;
}
