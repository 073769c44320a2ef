/*
 * Serializable holder of a category name and its links; SquareResponseParser never leaves links
 * null.
 */
package com.cyvolio.downloadprovider.model.protocol.square;

import java.util.List;

/**
 * A named row of recommended sites ("sites" of querySquareInfo).
 */
public class SiteCategory implements java.io.Serializable {
	public String name;
	public List<SiteLink> links;
}
