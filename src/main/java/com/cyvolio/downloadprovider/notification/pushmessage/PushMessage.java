/*
 * A plain holder with public fields and no logic; every field starts null and nothing here checks
 * or fills it.
 */
package com.cyvolio.downloadprovider.notification.pushmessage;

/**
 * One pushed message: the screen it targets (with the tab, url, search key, group or resource
 * that screen needs) and the title, icon and text of its notification.
 */
public final class PushMessage {
	public String target;
	public String tab;
	public String url;
	public String searchKey;
	public String groupId;
	public String groupResourceId;
	public String title;
	public String icon;
	public String desc;
	public String resName;
}
