/*
 * Only two kinds here; ALARM has ordinal 1 in this enum but 2 in ToastType.
 */
package com.cyvolio.downloadprovider.commonview;

/**
 * The toast kinds under the name some screens use (an enum cannot extend ToastType).
 */
public enum XLToastType {
	XLTOAST_TYPE_NORMAL, XLTOAST_TYPE_ALARM
}
