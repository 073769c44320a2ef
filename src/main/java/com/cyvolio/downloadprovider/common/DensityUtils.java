package com.cyvolio.downloadprovider.common;

/** The same helper as {@link com.cyvolio.downloadprovider.display.DensityUtils}. */
public class DensityUtils extends com.cyvolio.downloadprovider.display.DensityUtils {
}
