package com.cyvolio.downloadprovider.util;

/**
 * 将普通URL转换为thunder://格式的URL
 */
public final class ThunderLinkEncoder
{
	/**
	 * 转换为thunder://格式的URL
	 * 
	 * @param url
	 *            普通URL
	 */
	public static String encode(String url)
	{
		// The URL is wrapped in "AA" and "ZZ" before encoding. getBytes uses the platform default
		// charset.
		return "thunder://" + ThunderCodec.encode(("AA" + url + "ZZ").getBytes());
	}
}
