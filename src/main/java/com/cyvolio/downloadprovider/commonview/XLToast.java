/*
 * Adds a show overload that takes a kind number, ignores it and passes the text on to ToastUtil's
 * short toast.
 */
package com.cyvolio.downloadprovider.commonview;

import android.content.Context;

/**
 * The same toasts as ToastUtil, under the name some screens use.
 */
public class XLToast extends ToastUtil {

	/** The text with its kind (an XLToastType number); every kind shows the same toast here. */
	public static void show(Context context, String text, int type) {
		show(context, text);
	}
}
