/*
 * Saved site entry kept in ThunderModel's serialized file; ThunderModel matches sites by url, and
 * reports use the name.
 */
package com.cyvolio.downloadprovider.model;

import java.io.Serializable;

/**
 * 收藏的站点 (user-centre website entry)
 */
public class SiteInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String icon;
	public String name;
	public String url;
	/** 0: 本机收藏, 只存在本地; 1: 服务器上的收藏 */
	public int type = 1;

	/** 统计附带的站点名 */
	public String getReportExtra() {
		return name;
	}
}
