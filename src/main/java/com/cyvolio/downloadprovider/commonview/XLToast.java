package com.cyvolio.downloadprovider.commonview;

/**
 * The same toasts as ToastUtil, under the name some screens use.
 */
public class XLToast extends ToastUtil {
}
