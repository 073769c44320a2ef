/*
 * Plain holder of a price-list answer: public fields with no logic, filled and read directly by
 * callers.
 */
package com.cyvolio.downloadprovider.member.pay.net;

/**
 * The price list: prices[i] is the price of i + 1 months (12 entries); promotionFlag 1 while the
 * client way has a promotion.
 */
public class PriceInfo {
	public int code;
	public double[] prices;
	public int promotionFlag;
}
