package com.cyvolio.downloadprovider.common;

/** The same helper as {@link com.cyvolio.downloadprovider.display.DensityUtils}. */
public class DensityUtil extends com.cyvolio.downloadprovider.display.DensityUtils {
}
