/*
 * Holder for a channel request's keyword, with no logic.
 */
package com.cyvolio.downloadprovider.model.protocol.channel;

/**
 * 频道请求参数
 */
public class ChannelParams {

	public String keyword;
}
