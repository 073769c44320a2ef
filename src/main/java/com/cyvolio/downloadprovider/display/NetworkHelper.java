package com.cyvolio.downloadprovider.display;

/** The same helper as {@link NetworkUtil}. */
public class NetworkHelper extends NetworkUtil {
}
