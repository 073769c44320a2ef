package com.cyvolio.downloadprovider.base;

/** The same helper as {@link com.cyvolio.downloadprovider.display.ApkInfoLoader}. */
public class ApkInfoLoader extends com.cyvolio.downloadprovider.display.ApkInfoLoader {
}
