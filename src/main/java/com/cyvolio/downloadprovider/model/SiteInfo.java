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
}
