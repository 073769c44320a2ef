/*
 * Answers every pay call at once, whatever the order and the activity, with the same fixed status
 * string in a message of what 1, received on the handler's thread.
 */
package com.cyvolio.downloadprovider.member.pay.client;

import android.app.Activity;
import android.os.Handler;

/**
 * Stands in for the wallet SDK's pay call: hands the order to the wallet client and posts its
 * answer string (what 1) to the handler. The stand-in wallet completes no payment: it answers
 * "cancelled" (status 6001) for every order.
 */
public class ClientPayHelper {

	public void pay(String orderInfo, Handler handler, Activity activity) {
		handler.obtainMessage(1, "resultStatus={6001};memo={cancelled};result={}").sendToTarget();
	}
}
