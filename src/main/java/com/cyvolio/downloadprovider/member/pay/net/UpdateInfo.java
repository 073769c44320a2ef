/*
 * Plain holder of an upgrade-offer answer: public fields with no logic, days as ints and prices as
 * doubles, filled and read directly by callers.
 */
package com.cyvolio.downloadprovider.member.pay.net;

/**
 * The upgrade offer: code 0 with the days left to upgrade and their price, 1 when there is no
 * order to upgrade; the mini-member part in vipDays/vipPrice and normalDays/normalPrice.
 */
public class UpdateInfo {
	public int code;
	public int days;
	public double money;
	public int promotionFlag;
	public int vipDays;
	public double vipPrice;
	public int normalDays;
	public double normalPrice;
}
