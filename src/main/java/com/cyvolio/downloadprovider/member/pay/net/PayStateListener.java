/*
 * PaymentTask calls this on the main thread; type repeats the request type, so one listener can
 * serve several requests.
 */
package com.cyvolio.downloadprovider.member.pay.net;

/**
 * Gets a PaymentTask answer: obj is the bean of the request type (PriceInfo for 0 and 8,
 * UpdateInfo for 3, PayResult for the orders 1/2/4/5/6/7), state 0 ok, 2 timeout, other error
 * (obj null then).
 */
public interface PayStateListener {
	void onPayStateChanged(Object obj, int type, int state);
}
