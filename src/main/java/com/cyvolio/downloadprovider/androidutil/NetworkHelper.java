package com.cyvolio.downloadprovider.androidutil;

/** The same helper as {@link com.cyvolio.downloadprovider.display.NetworkUtil}. */
public class NetworkHelper extends com.cyvolio.downloadprovider.display.NetworkUtil {
}
