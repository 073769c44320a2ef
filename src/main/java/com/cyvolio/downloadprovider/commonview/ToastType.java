/*
 * Four toast kinds in a fixed order; the enum itself gives them no behaviour.
 */
package com.cyvolio.downloadprovider.commonview;

/**
 * The kind of a toast: plain, success, alarm or smile.
 */
public enum ToastType {
	XLTOAST_TYPE_NORMAL, XLTOAST_TYPE_SUC, XLTOAST_TYPE_ALARM, XLTOAST_TYPE_SMILE
}
