/*
 * Serializable holder of a channel's numeric id, its name and its url.
 */
package com.cyvolio.downloadprovider.model.protocol.square;

/**
 * One channel of the square page ("channels" of querySquareInfo).
 */
public class ChannelInfo implements java.io.Serializable {
	public int id;
	public String name;
	public String url;
}
