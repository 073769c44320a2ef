package com.cyvolio.downloadprovider.util;

/** The same helper as {@link com.cyvolio.downloadprovider.display.ApkInfoLoader}. */
public class ApkInfoLoader extends com.cyvolio.downloadprovider.display.ApkInfoLoader {
}
