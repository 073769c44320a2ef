package com.cyvolio.downloadprovider.common;

/** The same helper as {@link com.cyvolio.downloadprovider.display.NetworkUtil}. */
public class NetworkUtil extends com.cyvolio.downloadprovider.display.NetworkUtil {
}
