/*
 * An exception that carries only the failure message of a Sina exchange.
 */
package com.cyvolio.downloadprovider.share.sina.net;

/**
 * A failed exchange with Sina Weibo.
 */
public class SinaResponse extends Exception {
	public SinaResponse(String message) {
		super(message);
	}
}
