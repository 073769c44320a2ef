/*
 * Plain field holder for one main list entry, with no logic and, unlike the user-centre items, not
 * serializable.
 */
package com.cyvolio.downloadprovider.model;

/**
 * 主列表项 (main_list)
 */
public class MainListItem {

	public String bigName;
	public String imageUrl;
	public String name;
	public String detail;
	public String id;
	public String url;
	public String categoryStr;
	public String code;
	public int selection;
	public String defaultSort;
	public int channelType;
}
