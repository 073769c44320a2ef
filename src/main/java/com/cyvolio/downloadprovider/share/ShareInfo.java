/*
 * A plain holder of the four values a page hands over, filled once by the constructor.
 */
package com.cyvolio.downloadprovider.share;

/**
 * A web page's share data, as the page hands it over.
 */
public class ShareInfo {
	public String webUrl;
	public String imgUrl;
	public String title;
	public String name;

	public ShareInfo(String webUrl, String imgUrl, String title, String name) {
		this.webUrl = webUrl;
		this.imgUrl = imgUrl;
		this.title = title;
		this.name = name;
	}
}
