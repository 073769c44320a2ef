/*
 * Adds static dialog cleanup and a refresh that calls requestUpdateInfo when payStyle is 0 and
 * loadOrderInfo otherwise.
 */
package com.cyvolio.downloadprovider.member.pay.ui;

/**
 * The renewal screen: the order screen, which reloads its offer after a closed prompt.
 */
public class RebuyMemberActivity extends PaymentOrderActivity {

	static void dismissDialogs() {
		dismissPromptDialog();
		dismissLoadingDialog();
	}

	final void refreshOrder() {
		if (payStyle == 0) {
			requestUpdateInfo();
		} else {
			loadOrderInfo();
		}
	}
}
