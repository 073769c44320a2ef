/*
 * Holds one lazily made, shared instance; getInstance is synchronized so that two threads cannot
 * make two instances. Its fields are public and are set directly.
 */
package com.cyvolio.downloadprovider.member.pay.config;

/**
 * The VIP price offer the buy dialog shows, in yuan a month; 0 while unknown.
 */
public class PayConfig {

	private static PayConfig instance;

	public int discountPrice;
	public int originalPrice;
	public boolean isDiscounted;

	public static synchronized PayConfig getInstance() {
		if (instance == null) {
			instance = new PayConfig();
		}
		return instance;
	}
}
