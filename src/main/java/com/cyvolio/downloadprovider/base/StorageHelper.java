package com.cyvolio.downloadprovider.base;

/** The same helper as {@link com.cyvolio.downloadprovider.display.StorageUtils}. */
public class StorageHelper extends com.cyvolio.downloadprovider.display.StorageUtils {
}
