package com.cyvolio.downloadprovider.base;

/** The same helper as {@link com.cyvolio.downloadprovider.display.NetworkUtil}. */
public class NetworkHelper extends com.cyvolio.downloadprovider.display.NetworkUtil {
}
