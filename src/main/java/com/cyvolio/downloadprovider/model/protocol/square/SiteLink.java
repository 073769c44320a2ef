/*
 * Serializable holder of one link; SquareResponseParser requires both name and url.
 */
package com.cyvolio.downloadprovider.model.protocol.square;

/**
 * One recommended site of the square page: its name and the page it opens.
 */
public class SiteLink implements java.io.Serializable {
	public String name;
	public String url;
}
