/*
 * Filled by PaymentTask from an order's JSON; orderInfo stays null when the answer lacks it.
 */
package com.cyvolio.downloadprovider.member.pay.net;

/**
 * An order's answer: code 0 taken (orderInfo is what the wallet client is handed), 7 a notice
 * in message, other codes an error in message.
 */
public class PayResult {
	public int code;
	public String message;
	public String orderInfo;
}
